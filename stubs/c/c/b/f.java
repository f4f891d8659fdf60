// Stand-in: an HTML element under the obfuscated name the MHT viewer calls, handed on to jsoup.
package c.c.b;

import org.jsoup.nodes.Element;

import java.util.ArrayList;
import java.util.List;

public class f {
	final Element element;

	f(Element element) {
		this.element = element;
	}

	/** The attribute's value, "" when it is missing. */
	public String d(String key) {
		return element.attr(key);
	}

	public void a(String key, String value) {
		element.attr(key, value);
	}

	static List<f> wrap(List<Element> elements) {
		List<f> list = new ArrayList<f>();
		for (Element element : elements)
			list.add(new f(element));
		return list;
	}
}
