/*
 * Keeps a cache directory of app information for an app list. On first use a bundled XML list and
 * bundled raw resources are copied out, and the XML is parsed with SAX into a shared list of
 * AppInfoItem. A recent-apps list of up to five items is saved as one package name per line. All
 * shared state is static and guarded by one lock, with boolean flags marking what must be loaded;
 * each loader checks its flag, then checks it again under the lock. downloadAppInfo fetches a
 * fresh XML, swaps it in and sets every flag, so the next call rebuilds from the new file.
 */
package com.lanrobex.office.explorer.adapter2;

import android.content.Context;

import com.lanrobex.build.BuildChannel;
import com.lanrobex.storage.DirectoryUtils;
import com.lanrobex.verify.FileVerifier;
import com.lanrobex.office.explorer.FTPServiceActivity;
import com.lanrobex.office.explorer.R;
import com.lanrobex.office.explorer.promotion.Promotable;
import com.lanrobex.office.explorer.promotion.Promotion;
import com.lanrobex.office.explorer.promotion.PromotionRegistry;
import com.lanrobex.office.util.StorageUtils;
import com.lanrobex.office.common.model.VersionHolder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class AppInfoCache
{
	/**
	 * Both are resolved once on first use and kept for the life of the process.
	 */
	private static File appDir = null;
	private static File infoFile = null;
	
	/**
	 * Every synchronized block in this class uses this one monitor, so loading, recent-list
	 * updates and the file swap after a download never interleave.
	 */
	private final static Object lock = new Object();
	
	/**
	 * Parallel to rawApkIds: entry i of one belongs with entry i of the other, and ensureResources
	 * copies none of them if the lengths differ.
	 */
	private final static String[] packageNames = { 
		"com.lanrobex.signpdf",
		"com.lanrobex.pptcontroller",
		"com.lanrobex.mail",
		"com.lanrobex.notes",
		"com.lanrobex.convertpdf",
		"com.lanrobex.rdp",
		"com.lanrobex.safe",
		"com.lanrobex.oliverecorder",
		"com.lanrobex.cloudprint",
		"com.lanrobex.dict",
		"com.lanrobex.handwrite", 
		"com.lanrobex.pdftools",
		"com.lanrobex.unzip"};                
	private final static int[] rawApkIds = {
		R.raw.olive_sign_pdf, 
		R.raw.slide_show,
		R.raw.olivemail, 
		R.raw.olive_notes, 
		R.raw.olive_convert_pdf,
		R.raw.olive_rdp,
		R.raw.olive_save, 
		R.raw.oliverecorder,
		R.raw.olive_cloud_print,
		R.raw.olive_dict,
		R.raw.olive_hand_write, 
		R.raw.olive_pdf_tools,
		R.raw.olive_unzip};
	
	/**
	 * Both are set once in the static block below from the build channel, so the bundled list and
	 * its download address always belong to the same channel.
	 */
	private final static int infoRawId;
	private final static int infoUrlId;
	
	static
	{
		// One build channel has its own bundled list and address; every other channel uses the
		// default pair.
		if (BuildChannel.current == BuildChannel.ChannelType.Amazon)
		{
			infoRawId = R.raw.app_info_amazon;
			infoUrlId = com.lanrobex.office.R.string.explorer_app_info_amazon_url;
		}
		else
		{	
			infoRawId = R.raw.app_info;
			infoUrlId = com.lanrobex.office.R.string.explorer_app_info_url;
		}
	}
	
	/**
	 * Resolves the "app" folder under the app's external cache directory and caches the File, so
	 * later calls return it without checking that it still exists.
	 */
	private static File getAppDir(Context context)
	{
		if (appDir == null)
		{
			File cacheDir = StorageUtils.getAppExternalCacheDir(context);
			appDir = new File(cacheDir, "app");
			if (!appDir.mkdirs())
			{
				new StringBuilder("Unable to make dir : ").append(appDir.getAbsolutePath());
			}
		}
		return appDir;
	}
	
	private static File getInfoFile(Context context)
	{
		if (infoFile == null)
		{
			File dir = getAppDir(context);
			infoFile = new File(dir, "app_info.xml");
		}
		return infoFile;
	}
	
	/**
	 * Stays true until ensureResources has run once; downloadAppInfo sets it again.
	 */
	private static boolean infoNeedsLoad = true;
	/**
	 * Copies the bundled XML to app_info.xml only when no file is there, so a downloaded list is
	 * never overwritten. It then copies each bundled raw resource to its package's .png path if
	 * that file is missing. Copy failures are swallowed and the flag is still cleared, so nothing
	 * is retried until the flag is reset.
	 */
	public static void ensureResources(Context context)
	{
		if (infoNeedsLoad)
		{	
			// The outer check skips the lock on the usual path; the inner one stops two threads
			// that both saw true from copying twice.
			synchronized(lock)
			{
				if (infoNeedsLoad)
				{
		        	File infoFile = getInfoFile(context);
		        	if (!infoFile.exists())
		        	{
		        		try
						{
							copyRawResource(context, infoRawId, infoFile);
						}
						catch (IOException e)
						{
						}
	        		}
		        
	        		if (packageNames.length == rawApkIds.length)
	        		{
		        		for (int i = 0; i < packageNames.length; i++)
			        	{
		        			File iconFile = resolveIconFile(context, packageNames[i]);
		        			if (!iconFile.exists())
		        			{
		        				try
		        				{
									copyRawResource(context, rawApkIds[i], iconFile);
								}
		        				catch (IOException e)
								{
								}
		                	}
		        		}
	        		}
	        		
	        		infoNeedsLoad = false;
				}
			}
        }
	}
	
    /**
     * Streams the raw resource in 1 KB chunks. On any failure the partly written destination is
     * deleted, so a later exists() check never mistakes it for a complete copy.
     */
    private static void copyRawResource(Context context, int id, File destinationFile) throws IOException
    {
    	InputStream input = context.getResources().openRawResource(id);
    	boolean success = false;
    	try
    	{
    		OutputStream output = new FileOutputStream(destinationFile);
    		try
    		{
    			byte[] buffer = new byte[1024];
    			int len;
    			while ((len = input.read(buffer)) != -1)
    			{
    				output.write(buffer, 0, len);
    			}
    			success = true;
    		}
    		finally
    		{
    			output.close();
    		}
    	}
        finally
        {
            try
            {
            	input.close();
            }
            catch (IOException ignored) {}
            
            if (!success)
            {
            	destinationFile.delete();
            }
        }
    }
    
    public static File getApkFile(Context context, AppInfoItem app)
    {
    	return resolveApkFile(context, app.packageName);
    }
    
    public static File getApkFile(Context context, String packageName)
    {
    	return resolveApkFile(context, packageName);
    }
    
    /**
     * Each package maps to <app dir>/<packageName>.apk; for example, package a.b gives
     * app/a.b.apk.
     */
    private static File resolveApkFile(Context context, String packageName)
    {
    	File appDir = getAppDir(context);
    	return new File(appDir, packageName + ".apk");
    }
    
    public static File getIconFile(Context context, AppInfoItem app)
    {
    	return resolveIconFile(context, app.packageName);
    }
    
    /**
     * Same layout as the apk path but with .png, which ensureResources fills from the bundled
     * resources.
     */
    private static File resolveIconFile(Context context, String packageName)
    {
    	File appDir = getAppDir(context);
    	return new File(appDir, packageName + ".png");
    }
    
    private static boolean appsNeedLoad = true;
    private static List<AppInfoItem> apps = new ArrayList<AppInfoItem>();
    /**
     * Parses app_info.xml into the shared apps list once, then copies that list into list when
     * list is non-null. The flag is cleared even when the file is missing or parsing fails, so an
     * empty or partial list stays until downloadAppInfo resets it.
     */
    public static void loadAppInfo(Context context, List<AppEntry> list)
    {
    	ensureResources(context);

        if (appsNeedLoad)
        {
        	synchronized (lock)
        	{
        		if (appsNeedLoad)
        		{
        			// Clearing first stops a reload from doubling the list.
        			apps.clear();
        			
    	        	File infoFile = getInfoFile(context);
    	        	if (infoFile.exists())
    	        	{
    	        		SAXParserFactory factory = SAXParserFactory.newInstance();
    	            	factory.setNamespaceAware(true);
    	            	factory.setValidating(false);
    	            	
    	            	// The file may come from the network: do not resolve external entities
    	            	try
    	            	{
    	            		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    	            		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    	            	}
    	            	catch (ParserConfigurationException e) {}
    	            	catch (SAXException e) {}
    	            	
    	            	try
    	            	{
    	            		SAXParser parser = factory.newSAXParser();
    	            		VersionHolder<String> version = VersionHolder.of(null);
    	            		// The handler appends straight into apps, so items parsed before an
    	            		// error stay in the list.
    	            		parser.parse(infoFile, new AppInfoHandler(version, apps));
    	            		appsNeedLoad = false;
    	            	}
    	            	catch (ParserConfigurationException e) {}
    	            	catch (SAXException e) {}
    	            	catch (IOException e) {}
    	        	}
    	        	appsNeedLoad = false;
        		}
        	}
        }
        
        if (list != null)
        {
        	synchronized (lock)
        	{
	        	// The copy is made under the lock so a concurrent reload cannot change apps
	        	// partway through.
	        	list.addAll(apps);
        	}
        }
    }
    
    /**
     * Matches on localName, which is filled because the factory is namespace aware. The root
     * APPINFO supplies the version, each Item element becomes one AppInfoItem, and any other
     * element is ignored.
     */
    private static final class AppInfoHandler extends DefaultHandler
    {
    	private VersionHolder<String> version;
    	private List<AppInfoItem> parsedItems;
    	
    	private AppInfoHandler(VersionHolder<String> version, List<AppInfoItem> itemList)
    	{
    		parsedItems = itemList;
    		this.version = version;
    	}
    	
    	@Override
		public final void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
    	{
    		if ("APPINFO".equals(localName))
    		{
    			this.version.value = attributes.getValue("version");
    		}
    		else if ("Item".equals(localName))
    		{
    			AppInfoItem item = new AppInfoItem(attributes);
    			parsedItems.add(item);
    		}
    	}
    }
    
    private static boolean recentNeedsLoad = true;
    private static File recentFile = null;
    private static LinkedList<AppInfoItem> recentApps = new LinkedList<AppInfoItem>();
    /**
     * Reads at most five package names, in file order, that match a loaded app; addRecentApp
     * writes them newest first. It calls loadAppInfo first because matching needs apps, and the
     * nested synchronized block there does not block because Java monitors are reentrant.
     */
    private static void loadRecentApps(Context context)
    {
    	if (recentNeedsLoad)
        {
        	synchronized (lock)
        	{
        		if (recentNeedsLoad)
        		{
    	        	// A reload (after the list came again from the server) starts afresh.
    	        	recentApps.clear();
    	        	File file = getRecentFile(context);
    	        	if (file.exists())
    	        	{
    	        		loadAppInfo(context, null);
    	        		try
    					{
    	        			FileReader fileReader = new FileReader(file);
    	        			BufferedReader reader = new BufferedReader(fileReader);
    	        			for (int i = 0; i < 5; i++)
    	        			{
    	        				String line = reader.readLine();
    	        				if (line == null)
    	        				{
    	        					break;
    	        				}
    	        				AppInfoItem app = findAppByPackage(apps, line);
    	        				if (app != null)
    	        				{
    	        					recentApps.addLast(app);
    	        				}
    	        				else
    	        				{
    	        					// An unknown package does not use up one of the five slots:
    	        					// with lines x, a, b where x is unknown, the result is [a, b].
    	        					i--;
    	        				}
    	        			}
    	        			reader.close();
    	        			fileReader.close();
    					}
    	        		catch (FileNotFoundException ignored) {}
						catch (IOException ignored) {}
    	        	}
    	        	
    	        	recentNeedsLoad = false;
        		}
        	}
        }
    }
    
    /**
     * The file sits in the app data directory and is resolved once.
     */
    private static File getRecentFile(Context context)
    {
    	if (recentFile == null)
    	{
    		File dir = new File(DirectoryUtils.getDataDir(context));
    		recentFile = new File(dir, "oliveoffice_recent_apps.ini");
    	}
    	return recentFile;
    }
    
    /**
     * A linear search by package name; the first match wins, and null means none.
     */
    private static AppInfoItem findAppByPackage(List<AppInfoItem> items, String packageName)
    {
    	for (AppInfoItem item : items)
    	{
    		if (item.packageName.equals(packageName))
			{
				return item;
			}
    	}
    	return null;
    }
    
    /**
     * Moves app to the front, keeps at most five entries, then rewrites the whole file in list
     * order. contains compares by identity, since neither AppInfoItem nor AppEntry overrides
     * equals, so app should be the instance held in apps. For example, with [a,b,c,d,e], adding f
     * gives [f,a,b,c,d], while adding c gives [c,a,b,d,e].
     */
    public static void addRecentApp(Context context, AppInfoItem app)
    {
    	loadRecentApps(context);
    	
        synchronized (lock)
        {
	    	if (recentApps.contains(app))
	    	{
	    		recentApps.remove(app);
	    	}
	    	
	    	// Trims to four entries so that the add below leaves at most five.
	    	while (recentApps.size() >= 5)
	    	{
	    		recentApps.removeLast();
	    	}
	    	
	    	recentApps.addFirst(app);
	    	
	    	File file = getRecentFile(context);
	    	try
	    	{
	    		if (!file.exists())
	    		{
	    			file.createNewFile();
	    		}
	    		
	    		FileWriter writer = new FileWriter(file);
	    		BufferedWriter bw = new BufferedWriter(writer);
	    		for (AppInfoItem item : recentApps)
	    		{
	    			bw.write(item.packageName);
	    			bw.newLine();
	    		}
	    		bw.close();
	    		writer.close();
	    	}
	    	catch (IOException ignored) {}
        }
    }
    
    /**
     * Returns a fresh list, so callers can change it without touching recentApps.
     */
    public static List<AppEntry> getRecentApps(Context context)
    {
    	loadRecentApps(context);
    	
    	List<AppEntry> result = new ArrayList<AppEntry>();
    	synchronized (lock)
    	{
	    	for (AppInfoItem item : recentApps)
	    	{
	    		result.add(item);
	    	}
    	}
    	return result;
    }

    /**
     * Returns false when the file is missing or the verifier throws an I/O error; otherwise it
     * returns what FileVerifier reports.
     */
    public static boolean isValidApk(File file)
    {
    	try
    	{
			return file.exists() && FileVerifier.verify(file);
		}
    	catch (FileNotFoundException e)
		{
			return false;
		}
    	catch (IOException e)
		{
			return false;
		}
    }
    
    /**
     * Each Promotion from the registry is inserted at index 0, so they end up ahead of the
     * existing entries in reverse iteration order; other Promotable kinds are skipped.
     */
    public static void addRegistryItems(Context context, List<AppEntry> list)
    {
    	if (list != null)
    	{
    		for (Promotable promotion : PromotionRegistry.getInstance().getPromotions(context).values())
    		{
    			if (promotion instanceof Promotion)
    			{
    				list.add(0, new PromotionEntry((Promotion)promotion));
    			}
    		}
    	}
    }
    
    /**
     * Appends one fixed entry that opens FTPServiceActivity.
     */
    public static void addFtpEntry(List<AppEntry> list)
    {
    	if (list != null)
    	{
    		list.add(new ActivityEntry(R.string.olive_file_transfer, R.drawable.olive_wifi, FTPServiceActivity.class));
    	}
    }
    
    /**
     * A blocking network call. It downloads this channel's list into a temp file in the app dir,
     * and only on HTTP 200 swaps it in for app_info.xml and marks the info, apps and recent list
     * for reload. A non-200 reply leaves an empty temp file that is deleted at the end; an I/O
     * error deletes it in the catch.
     */
    public static void downloadAppInfo(Context context)
    {
    	File tempFile = null;
    	boolean success = false;
    	try
    	{
			tempFile = File.createTempFile("App", null, getAppDir(context));
			OutputStream output = new FileOutputStream(tempFile);
			HttpClient client = null;
			HttpResponse response;
			try
			{
				byte buffer[] = new byte[1024];
				client = new DefaultHttpClient();
				HttpGet get = new HttpGet(context.getString(infoUrlId));
				response = client.execute(get);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
				{
					InputStream input = response.getEntity().getContent();
					try
					{
						while(true) {
							int count = input.read(buffer);
							if(count == -1) {
								break;
							}else {
								output.write(buffer, 0, count);
							}
						}
					}
					finally
					{
						input.close();
					}
				}
			}
			finally
			{
				// Shutting down the connection manager releases the connection whether or not the
				// read finished.
				if (client != null)
				{
					client.getConnectionManager().shutdown();
				}
				output.close();
			}
			// Only a whole answer replaces the list; an error page leaves it as it is.
			success = response.getStatusLine().getStatusCode() == HttpStatus.SC_OK;
		}
    	catch (IOException e)
		{
    		if (tempFile != null)
    		{
    			tempFile.delete();
    		}
		}
    	
    	if (success)
    	{
    		File realFile = getInfoFile(context);
    		synchronized (lock)
    		{
	    		realFile.delete();
	    		// If the rename fails, app_info.xml is gone, so with infoNeedsLoad set below the
	    		// next ensureResources copies the bundled list back.
	    		if (!tempFile.renameTo(realFile))
	    		{
	    			realFile.delete();
	    		}
	    		
	    		//Have everything reloaded the next time we ask for it.
	    		infoNeedsLoad = true;
	    		appsNeedLoad = true;
	    		recentNeedsLoad = true;
    		}
    	}
    	else if (tempFile != null)
    	{
    		tempFile.delete();
    	}
    }
}
