/*
 * Drives a SAX parse of an XML part, passing each element to a stack of ElementHandler objects
 * while it tracks namespace declarations in a separate stack of scopes. parse builds a reader with
 * namespace processing off and xmlns attributes reported, so startElement reads declarations
 * itself. The document element goes to the handler from createRootHandler, and each later element
 * goes to startChild of the handler on top of the stack. Handlers resolve namespaces through
 * findNamespaceByIndex and findNamespaceByPrefix, whose answers depend on the scopes open at that
 * moment. skipElement swaps in a SkipHandler that swallows a subtree and then hands control back.
 * An optional ElementListener sees every start, text and end event, including those in skipped
 * subtrees.
 */
package com.lanrobex.office.xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Stack;

import javax.xml.parsers.SAXParserFactory;

import com.lanrobex.office.xml.writer.Attribute;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public abstract class BaseXmlHandler extends DefaultHandler {

	/**
	 * Default prefix table: one sentinel entry whose null prefix ends the search in assignIndex,
	 * so while no table is set every declaration gets a fresh index.
	 */
	private static final NamespaceEntry[] EMPTY_PREFIXES = new NamespaceEntry[] { new NamespaceEntry(null, 0) };

	/**
	 * Set by parse; ticked once per element and updated with byte counts by CountingInputStream.
	 */
	private ProgressListener progressListener;

	/**
	 * Held weakly, so this handler does not keep its owner reachable.
	 */
	protected WeakReference<Object> owner;

	/**
	 * Cache of the last declaration found by index or prefix. It is cleared whenever a scope is
	 * pushed or popped, because the cached declaration may then be shadowed or gone.
	 */
	protected NamespaceDecl lastNamespace;

	/**
	 * Last index handed out; assignIndex increments it before use, so the first declaration not
	 * found in prefixMappings gets 2 and the next gets 3.
	 */
	private int nextIndex = 1;

	protected NamespaceEntry[] prefixMappings = EMPTY_PREFIXES;

	protected int count = 0;

	/**
	 * Holds one scope per element that declared namespaces, plus the first element; an element
	 * without declarations raises the depth of the top scope instead.
	 */
	private Stack<NamespaceScope> scopes = new Stack<NamespaceScope>();

	/**
	 * The top entry handles the innermost element being processed; a skipped element pushes
	 * nothing here.
	 */
	protected Stack<ElementHandler> elementHandlers = new Stack<ElementHandler>();
	protected Stack<ContentHandler> handlerStack = new Stack<ContentHandler>();

	protected XMLReader reader;

	/**
	 * Passed as the total with each progress update; this class only reads it.
	 */
	protected long totalLength;

	protected ElementListener listener;

	public BaseXmlHandler() {
		super();
	}

	public BaseXmlHandler(Object owner) {
		this();
		this.owner = new WeakReference<Object>(owner);
	}

	/** Reads an external DTD or entity as empty, so nothing outside the package is fetched. */
	static final EntityResolver NO_EXTERNAL_ENTITIES = new EntityResolver() {
		@Override
		public InputSource resolveEntity(String publicId, String systemId) {
			return new InputSource(new StringReader(""));
		}
	};

	public final void parse(InputStream stream, ProgressListener progress) throws Exception {
		// A null stream is a no-op and leaves the handler untouched.
		if (stream == null)
			return;
		progressListener = progress;
		SAXParserFactory factory = SAXParserFactory.newInstance();
		reader = factory.newSAXParser().getXMLReader();
		// With namespaces off and namespace-prefixes on, xmlns attributes arrive in Attributes and
		// qName keeps its prefix, which pushScope and findNamespaceByPrefix depend on.
		reader.setFeature("http://xml.org/sax/features/namespaces", false);
		reader.setFeature("http://xml.org/sax/features/namespace-prefixes", true);
		// documents come from untrusted files, so external entities are never resolved
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		reader.setContentHandler(this);
		// and an external DTD is read as empty
		reader.setEntityResolver(NO_EXTERNAL_ENTITIES);
		// Wrapping the stream makes every read by the parser report byte progress.
		InputSource source = new InputSource(new CountingInputStream(stream));
		reader.parse(source);
	}

	public final void pushElementHandler(ElementHandler handler) {
		elementHandlers.push(handler);
	}

	public abstract NamespaceDecl getRootNamespace();

	public abstract ElementHandler createRootHandler();

	public final ElementHandler popElementHandler() {
		return elementHandlers.pop();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {

		// Ticks once per element handled here; SkipHandler ticks for the elements it swallows.
		if (progressListener != null) {
			progressListener.tick();
		}
		// The listener sees the event before any handler does, and an IOException from it aborts
		// the parse as a SAXException.
		if (listener != null) {
			try {
				listener.onStartElement(qName, attributes);
			} catch (IOException e) {
				throw new SAXException(e);
			}
		}
		// An empty stack means this is the document element. Its declarations are always scanned,
		// and a root handler that rejects the name aborts the parse with ParseException2.
		if (elementHandlers.isEmpty()) {
			pushScope(attributes, true);
			// create the first handler
			ElementHandler base = createRootHandler();
			if (!base.accepts(qName, this)) {
				throw new ParseException2();
			}
			base.startElement(qName, attributes, this);
			pushElementHandler(base);
		} else {
			ElementHandler current = elementHandlers.peek();
			// A child's declarations are scanned only when the parent handler reports that it
			// declares namespaces; otherwise the child shares the enclosing scope.
			pushScope(attributes, current.declaresNamespaces());
			// startChild either pushes a child handler or calls skipElement.
			current.startChild(this, qName, attributes);
		}
	}

	/**
	 * Pushes a new scope when the element declares at least one namespace, otherwise raises the
	 * top scope's depth by one, so each call is undone by exactly one popScope. Example: a root
	 * with xmlns:w gets a scope at depth 0, a plain child raises it to 1, the child's end lowers
	 * it to 0 and the root's end pops it.
	 */
	private void pushScope(Attributes attributes, boolean hasDecls) {
		NamespaceScope ns = null;
		if (hasDecls) {
			int num = attributes.getLength();
			for (int i = 0; i < num; i++) {
				String attribute = attributes.getQName(i);
				if (attribute.startsWith("xmlns")) {
					String prefix = null;
					// "xmlns" alone is the default namespace with prefix ""; "xmlns:w" gives "w";
					// a name such as "xmlnsx" leaves prefix null and is ignored.
					if (attribute.length() == 5) {
						prefix = "";
					} else if (attribute.length() > 5 && attribute.charAt(5) == ':') {
						prefix = attribute.substring(6);// take the next AFTER the :
					}
					if (prefix != null) {
						// we add the scope only when we find at least one valid namespace
						if (ns == null) {
							ns = new NamespaceScope();
						}
						NamespaceDecl decl = new NamespaceDecl();
						decl.uri = attributes.getValue(i);
						if (prefix.length() == 0) {
							decl.prefix = prefix;
						} else {
							// A non-empty prefix is stored with its colon, as "w:", to equal the
							// substring that findNamespaceByPrefix cuts from a qName.
							decl.prefix = prefix + ':';
						}
						ns.addNamespace(decl);
						assignIndex(decl);
					}
				}
			}
		}
		if (ns != null) {
			scopes.push(ns);
			lastNamespace = null;
		} else {
			// The first element gets a scope even with no declarations, so the depth counting here
			// and in popScope always has a scope to act on.
			if (scopes.isEmpty()) {
				ns = new NamespaceScope();
				scopes.push(ns);
				lastNamespace = null;
			} else {
				NamespaceScope scope = scopes.peek();
				scope.depth++;
			}
		}
	}

	/**
	 * Looks up the declared URI in prefixMappings by comparing it with each entry's prefix field,
	 * and stops at the entry whose prefix is null. A match reuses that entry's index; otherwise
	 * nextIndex supplies a new one. A table passed to setPrefixMappings therefore needs such a
	 * final entry, as EMPTY_PREFIXES has.
	 */
	private void assignIndex(NamespaceDecl decl) {
		NamespaceEntry[] mappings = prefixMappings;
		for (int i = 0; mappings[i].prefix != null; i++) {
			NamespaceEntry e = mappings[i];
			if (decl.uri.compareTo(e.prefix) == 0) {
				decl.index = e.index;
				return;
			}
		}
		nextIndex++;
		decl.index = nextIndex;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		if (listener != null) {
			try {
				listener.onCharacters(ch, start, length);
			} catch (IOException e) {
				throw new SAXException(e);
			}
		}
		// Text goes to the innermost active handler; text inside a skipped subtree goes to
		// SkipHandler instead and never reaches here.
		elementHandlers.peek().characters(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// onEnd runs before the scope is popped, so it can still resolve namespaces declared on
		// the element that is ending.
		ElementHandler handler = elementHandlers.peek();
		handler.onEnd(this, qName);
		popScope();
		if (listener != null) {
			try {
				listener.onEndElement(qName);
			} catch (IOException e) {
				throw new SAXException(e);
			}
		}
	}

	/**
	 * Mirrors pushScope: drops the top scope when its depth is zero, otherwise lowers the depth by
	 * one.
	 */
	private void popScope() {
		NamespaceScope scope = scopes.peek();
		if (scope.depth == 0) {
			scopes.pop();
			lastNamespace = null;
		} else {
			scope.depth--;
		}
	}

	/**
	 * Searched from the innermost scope outward, so the innermost scope holding the index wins. A
	 * hit is cached in lastNamespace.
	 */
	public final NamespaceDecl findNamespaceByIndex(int index) {
		NamespaceDecl result = null;

		if (lastNamespace != null && lastNamespace.index == index)
			return lastNamespace;
		else {
			for (int s = scopes.size() - 1; s >= 0; s--) {
				result = scopes.get(s).findByIndex(index);
				if (result != null) {
					lastNamespace = result;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * A name without a colon takes the default namespace, and "a:b" looks up "a:". Returns null
	 * when nothing matches, searching innermost scopes first.
	 */
	public final NamespaceDecl findNamespaceByPrefix(String name) {
		NamespaceDecl result = null;

		int i = name.lastIndexOf(':');
		if (i == -1) {
			result = getDefaultNamespace();
		} else {
			String prefix = name.substring(0, i + 1);
			// The cached declaration is returned on a prefix match without walking the scopes.
			if (lastNamespace != null && lastNamespace.prefix.compareTo(prefix) == 0) {
				return lastNamespace;
			} else {

				search: for (int s = scopes.size() - 1; s >= 0; s--) {
					NamespaceScope scope = scopes.get(s);
					Iterator<NamespaceDecl> iter = scope.namespaces.iterator();
					while (iter.hasNext()) {
						NamespaceDecl decl = iter.next();
						if (decl.prefix.compareTo(prefix) == 0) {
							result = decl;
							lastNamespace = result;
							break search;
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Searched from the innermost scope outward.
	 */
	public final NamespaceDecl getDefaultNamespace() {
		for (int s = scopes.size() - 1; s >= 0; s--) {
			NamespaceScope scope = scopes.get(s);
			if (scope.defaultNamespace != null) {
				return scope.defaultNamespace;
			}
		}
		return null;
	}

	public final ElementHandler currentElementHandler() {
		// Null before the document element starts.
		if (elementHandlers.isEmpty())
			return null;
		return elementHandlers.peek();
	}

	/**
	 * Only declarations scanned after this call use the new table; indexes already assigned stay
	 * as they are.
	 */
	public final void setPrefixMappings(NamespaceEntry[] prefixMappings) {
		this.prefixMappings = prefixMappings;
	}

	/**
	 * Called while a child's start is being handled, after its scope is pushed. That is why
	 * SkipHandler starts at depth 1 and pops that scope on the matching end tag. Handlers get no
	 * onEnd for the skipped element, and xmlns declarations inside the subtree are not recorded.
	 */
	public final void skipElement() {

		reader.setContentHandler(new SkipHandler());

	}

	/**
	 * A null argument leaves any current listener in place; a non-null one gets begin() before it
	 * receives further events.
	 */
	public final void setListener(ElementListener listener) throws IOException {
		if (listener != null) {
			this.listener = listener;
			this.listener.begin();
		}
	}

	public final void clearListener() {
		listener = null;
	}

	/**
	 * Uses the same xmlns rules as pushScope, but keeps the prefix without its colon ("xmlns:w"
	 * gives "w", "xmlns" gives "") and assigns no index; names such as "xmlnsx" are skipped.
	 */
	public static LinkedList<Attribute> collectNamespaces(Attributes attributes) {
		LinkedList<Attribute> list = new LinkedList<Attribute>();

		for (int i = 0; i < attributes.getLength(); i++) {
			String attribute = attributes.getQName(i);
			if (attribute.startsWith("xmlns")) {
				String prefix = null;
				if (attribute.length() == 5) {
					prefix = "";
				} else if (attribute.length() > 5 && attribute.charAt(5) == ':') {
					prefix = attribute.substring(6);// take the next AFTER the :
				} else {
					continue;
				}
				list.add(new Attribute(prefix, attributes.getValue(i)));
			}
		}
		return list;
	}

	/**
	 * Counts the bytes passed to the parser and reports them after every read call, including the
	 * one that hits end of stream; skip adds to the count without reporting.
	 */
	private final class CountingInputStream extends InputStream {

		private InputStream wrapped;

		private long bytesRead;
		private long markPosition;

		public CountingInputStream(InputStream stream) {
			wrapped = stream;
		}

		@Override
		public final int available() throws IOException {
			return wrapped.available();
		}

		@Override
		public final void close() throws IOException {
			wrapped.close();
		}

		@Override
		public final void mark(int readLimit) {
			wrapped.mark(readLimit);
			// The position is remembered only when the wrapped stream supports mark, so reset
			// restores the count that matches the wrapped stream's position.
			if (wrapped.markSupported()) {
				markPosition = bytesRead;
			}
		}

		@Override
		public final boolean markSupported() {
			return wrapped.markSupported();
		}

		@Override
		public final int read() throws IOException {
			int result = wrapped.read();
			if (result != -1) {
				// The -1 returned at end of stream adds nothing to the count.
				bytesRead += 1l;
			}
			reportProgress();
			return result;
		}

		private void reportProgress() {
			if (progressListener != null) {
				progressListener.update(bytesRead, totalLength);
			}
		}

		@Override
		public final int read(byte[] buffer) throws IOException {
			return read(buffer, 0, buffer.length);
		}

		@Override
		public final int read(byte[] buffer, int offset, int length) throws IOException {
			int result = wrapped.read(buffer, offset, length);
			if (result != -1) {
				bytesRead += result;
			}
			reportProgress();
			return result;
		}

		@Override
		public final synchronized void reset() throws IOException {
			wrapped.reset();
			bytesRead = markPosition;
		}

		@Override
		public final long skip(long n) throws IOException {
			long result = wrapped.skip(n);
			bytesRead += result;
			return result;
		}

	}

	public interface ElementListener {
		void onStartElement(String qName, Attributes attributes) throws IOException;

		void onCharacters(char[] ch, int start, int length) throws IOException;

		long getOffset();

		void onEndElement(String qName) throws IOException;

		void begin() throws IOException;

		int getDepth() throws IOException;

	}

	/**
	 * Replaces the main handler on the reader for one skipped subtree. Each start raises depth and
	 * each end lowers it, so for <a><b/></a> skipped at a the values go 2, 1, 0, and the end of a
	 * hands control back. Listener and progress still see every event.
	 */
	protected final class SkipHandler extends DefaultHandler {
		
		protected int depth = 1;

		@Override
		public final void characters(char[] ch, int start, int length) throws SAXException {
			if (listener != null) {
				try {
					listener.onCharacters(ch, start, length);
				} catch (IOException e) {
					throw new SAXException(e);
				}
			}
		}

		@Override
		public final void endElement(String uri, String localName, String qName) throws SAXException {
			if (listener != null) {
				try {
					listener.onEndElement(qName);
				} catch (IOException e) {
					throw new SAXException(e);
				}
			}
			depth--;
			if (depth == 0) {
				// The main endElement never sees this end tag, so the scope pushed for the skipped
				// element is popped here after control is restored.
				reader.setContentHandler(BaseXmlHandler.this);
				popScope();
			}
		}

		@Override
		public final void startElement(String uri, String localName, String qName, Attributes attributes)
				throws SAXException {
			if (listener != null) {
				try {
					listener.onStartElement(qName, attributes);
				} catch (IOException e) {
					throw new SAXException(e);
				}
			}
			depth++;
			if (progressListener != null) {
				progressListener.tick();
			}
		}

	}

}
