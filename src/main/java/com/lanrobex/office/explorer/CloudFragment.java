/*
 * Lists the cloud storage accounts saved in a private preferences file and, once one is opened,
 * browses that account's files. The folderDepth counter switches between two modes: at 0 the
 * fragment manages the account list and its own selection state, and above 0 it defers to the base
 * explorer's file list, selection and adapters. Remote work goes through CloudSyncManager, which
 * reports back to the handler with numbered messages. The handler caches each listing and calls
 * reloadFiles, which rebuilds files from gdocsFiles or dropboxFiles. The useGDocs and useDropbox
 * flags pick which service every later call targets, so one of them must be set before openAccount
 * or openEntry runs.
 */
package com.lanrobex.office.explorer;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrobex.edit.dropbox.DropboxManager;
import com.lanrobex.edit.gdocs.GDocsLoginActivity;
import com.lanrobex.edit.gdocs.GDocsManager;
import com.lanrobex.office.explorer.adapter.LocalFileGridAdapter;
import com.lanrobex.office.explorer.adapter.LocalFileListAdapter;
import com.lanrobex.office.explorer.crypto.DesCipher;
import com.lanrobex.office.explorer.model.DropboxFile;
import com.lanrobex.office.explorer.model.FileItem;
import com.lanrobex.office.explorer.model.GDocsFile;
import com.lanrobex.office.explorer.files.cloud.CloudSyncManager;
import com.lanrobex.office.explorer.files.cloud.FileUtils;
import com.lanrobex.office.explorer.util.AppStoreConfig;
import com.lanrobex.office.explorer.util.ExplorerUtils;
import com.lanrobex.office.explorer.view.OfficeDialog;

import gdocs.client.sync.feed.entry.SyncItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public final class CloudFragment extends BaseExplorerFragment implements View.OnClickListener{
	private View rootView;
	private LinearLayout noAccountLayout;
	private RelativeLayout accountLayout,fileLayout;
	private ListView accountList;
	private TextView noDataText;
	private ImageView addAccountButton;
	private List<com.dropbox.client2.DropboxAPI.Entry> dropboxFiles;
	/**
	 * Keys of every entry in account_prefs, in the order the key set yields them. A row position
	 * in the account list indexes both this list and AccountAdapter.checkedStates.
	 */
	ArrayList<String> accountKeys=new ArrayList<String>();
	private SharedPreferences accountPrefs;
	private OfficeDialog progressDialog;
	/**
	 * Credentials of the opened account, passed again on every later listing call: folder
	 * navigation, onBeforeAction and finishHost.
	 */
	String userName,password;
	/**
	 * Each place that sets these flags sets one true and the other false. They stay as they are
	 * after leaving an account, until the next choice.
	 */
	boolean useGDocs,useDropbox;
	/**
	 * Selection mode for the account list only; at depth above 0 the base class keeps its own
	 * selection state.
	 */
	boolean selectMode;
	AccountAdapter accountAdapter;
	FileItem currentFile;
	/**
	 * Path last listed. Leaving a folder cuts it back at its last "/": for example, leaving
	 * /Docs/Work lists /Docs.
	 */
	private String currentPath="";
	/**
	 * 0 shows the account list. Opening an account or a Dropbox folder adds 1 and finishHost
	 * subtracts 1; below 0 the host itself is finished.
	 */
	private int folderDepth;
	private ArrayList<SyncItem> gdocsFiles;
	private CloudSyncManager syncManager;
	GDocsManager gdocsService;
	DropboxManager dropboxService;
	private final String dropboxLabel="Dropbox";
	
	/**
	 * cloudIcons and cloudNames are parallel arrays, and their order must match the switch in
	 * onClick: 0 is Google Docs, 1 is Dropbox, 2 is Box.
	 */
	private int[] cloudIcons=new int[]{R.drawable.explorer_cloud_icon_gdocs,
			R.drawable.explorer_cloud_icon_dropbox,
			R.drawable.explorer_cloud_icon_box};
	private int[] cloudNames=new int[]{R.string.explorer_cloud_gdocs,
			R.string.explorer_cloud_dropbox,R.string.explorer_cloud_box};
	private TextView downloadSizeText,downloadPercentText,downloadFileText;
	private ProgressBar downloadProgressBar;
	
	private OfficeDialog downloadDialog;
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		rootView=inflater.inflate(R.layout.explorer_cloud_service, container, false);
		topBar=(RelativeLayout) rootView.findViewById(R.id.top_bar);
		titleView=(TextView) rootView.findViewById(R.id.title);
		menuButton=(ImageView) rootView.findViewById(R.id.menu);
		addAccountButton=(ImageView) rootView.findViewById(R.id.add_account);
		addAccountButton.setVisibility(View.VISIBLE);
		setTitleVisibility(View.VISIBLE);
		setMenuVisibility(View.VISIBLE);
		setupMenuButton();
		setTitle(getString(R.string.explorer_cloud_service));
		super.onCreateView(inflater, container, savedInstanceState);
		// The manager gets this fragment, the host and the handler; its results come back only as
		// handler messages. The handler field is built at construction, so it already exists here.
		syncManager=new CloudSyncManager(this, this.host, this.handler);
		gdocsService=syncManager.gdocsManager;
		dropboxService=syncManager.dropboxManager;
		accountPrefs=host.getSharedPreferences("account_prefs", Context.MODE_PRIVATE);
		
		addAccountButton.setOnClickListener(this);
		host.addAccountView.setOnClickListener(this);
		noAccountLayout=(LinearLayout) rootView.findViewById(R.id.no_account_layout);
		accountLayout=(RelativeLayout) rootView.findViewById(R.id.account_layout);
		fileLayout=(RelativeLayout) rootView.findViewById(R.id.file_layout);
		accountList=(ListView) rootView.findViewById(R.id.account_list);
		listView=(ListView) rootView.findViewById(R.id.file_list);
		gridView=(GridView) rootView.findViewById(R.id.file_gird);
		noDataText=(TextView) rootView.findViewById(R.id.no_data);
		listView.setOnItemClickListener(this);
		gridView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		gridView.setOnItemLongClickListener(this);
		// Both adapters share the base class's files list; reloadFiles refills it in place and
		// notifies both, so list and grid always show the same data.
		listAdapter=new LocalFileListAdapter(host, files);
		gridAdapter=new LocalFileGridAdapter(host, files);
		listView.setAdapter(listAdapter);
		gridView.setAdapter(gridAdapter);
		reloadFiles();
		accountList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tap in select mode toggles the row's checkbox and mirrors the new state into
				// checkedStates, which getSelectedKeys later reads.
				if(selectMode) {
					CheckBox box=(CheckBox) view.findViewById(R.id.account_selected);
					box.setChecked(!box.isChecked());
					accountAdapter.checkedStates[position]=box.isChecked();
				} else {
					if(!ExplorerUtils.isNetworkAvailable(host)) {
						host.showMessageDialog(getString(R.string.explorer_no_network));
						return;
					}
					// Account keys have the form "<user>&<service>"
					String key=accountKeys.get(position);
					// For example, the key "abc&gdocs" gives the tag "gdocs". lastIndexOf means an
					// "&" inside the user part does not cut the key early.
					int index=key.lastIndexOf("&");
					String accountTypeTag=key.substring(index+1);
					String[] info=null;
					if("gdocs".equals(accountTypeTag)) {
						useGDocs=true;
						useDropbox=false;
						// Google Docs credentials are looked up by the account key. Dropbox
						// credentials come from a getInfo call that takes no key.
						info=gdocsService.getInfo(key);
					} else if("dropbox".equals(accountTypeTag)) {
						useGDocs=false;
						useDropbox=true;
						info=dropboxService.getInfo();
					}
					// A key with neither tag, or a null lookup, leaves info null, so nothing
					// opens.
					if(info!=null) {
						userName=info[0];
						password=info[1];
						openAccount(userName, password);
					}
				}
			}
		});
		accountList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The first long press marks the pressed row and enters selection mode. Once
				// selection mode is on, it returns false, so the press is not consumed here.
				host.showMenu();
				if(!selectMode) {
					accountAdapter.checkedStates[position]=true;
					toggleSelectionMode();
					return true;
				} else
					return false;
			}
		});
		return rootView;
	}
	
	@Override
	public final void prepareActionBar() {
		host.setPathVisibility(View.GONE);
		host.setLogoVisibility(View.GONE);
		host.setMenuEnabled(true);
		// Depth 0 shows the add-account control and the cloud title. Any deeper level hides that
		// control and shows dropboxLabel as the title.
		if(folderDepth==0) {
			host.setAddAccountVisibility(View.VISIBLE);
			host.setTitleVisibility(View.GONE);
			host.setTitle(host.getString(R.string.explorer_cloud));
		} else if(folderDepth>0) {
			host.setAddAccountVisibility(View.GONE);
			host.setTitleVisibility(View.VISIBLE);
			host.setTitle(dropboxLabel);
		}
	}

	@Override
	public final void refreshHost() {
		super.refreshHost();
		host.setNewDocumentVisibility(View.GONE);
		host.setSendByEmailVisibility(View.GONE);
		host.setUploadVisibility(View.GONE);
		host.setRenameVisibility(View.GONE);
		host.setRemoteManagementVisibility(View.GONE);
		// Download, display mode, information and refresh act on files, so they are offered only
		// inside an account.
		if(folderDepth==0) {
			host.setDownloadVisibility(View.GONE);
			host.setDisplayModeVisibility(View.GONE);
			host.setInformationVisibility(View.GONE);
			host.setRefreshVisibility(View.GONE);
		} else {
			host.setDownloadVisibility(View.VISIBLE);
			host.setDisplayModeVisibility(View.VISIBLE);
			host.setInformationVisibility(View.VISIBLE);
			host.setRefreshVisibility(View.VISIBLE);
		}
	}

	/**
	 * Opens the cloud account with specified userName and password.
	 */
	private void openAccount(String userName, String password) {
		// Depth is raised before listing starts, so the later handler message sees a depth above 0
		// and shows the file layout.
		folderDepth++;
		if(useGDocs) {
			currentPath="";
			syncManager.listGDocs(userName, password, currentPath);
		} else if (useDropbox) {
			// The Dropbox root is listed with an empty path, while currentPath holds "dropbox"
			// until a folder is entered.
			currentPath="dropbox";
			syncManager.listDropbox(userName, password, "");
		}
	}
	
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result of the GDocs sign-in screen
		if(requestCode==1 && data!=null) {
			boolean storeAccount=data.getBooleanExtra("isStoreAccount", true);
			userName=data.getStringExtra("user");
			password=data.getStringExtra("password");
			if(storeAccount) {
				refreshList();
			} else {
				openAccount(userName, password);
			}
		}
	}
	
	@Override
	public final void openEntry(FileItem file) {
		// Kept because handler messages 20 to 33 use it to name, open or download the file.
		currentFile=file;
		if(useGDocs) {
			// refreshList marks every Google Docs entry as a file, so Google Docs has no folder
			// navigation here; every entry is downloaded.
			syncManager.downloadFromGDocs(file);
		} else if (useDropbox) {
			if(file.isDirectory()) {
				// Each folder entered adds a level that finishHost later pops by trimming
				// currentPath.
				folderDepth++;
				currentPath=file.getPath();
				syncManager.listDropbox(userName, password, file.getPath());
			} else {
				syncManager.downloadFromDropbox(file);
			}
		}
	}
	
	private void reloadFiles() {
		// The order is rebuild, then sort, then notify, so the views redraw only after the list
		// has its final order.
		refreshList();
		FileUtils.sortFiles(files, -1);
		listAdapter.notifyDataSetChanged();
		gridAdapter.notifyDataSetChanged();
	}
	
	private void refreshList() {
		refreshHost();
		if(folderDepth<=0) {
			addAccountButton.setVisibility(View.VISIBLE);
			setTitle(host.getString(R.string.explorer_cloud));
			accountKeys.clear();
			// Only the keys are read; each key is one account and the stored values are not used
			// here.
			HashMap<String,String> map=(HashMap<String, String>) accountPrefs.getAll();
			Set<String> keys=map.keySet();
			for(String key:keys) {
				accountKeys.add(key);
			}
			// A fresh adapter is built on each refresh, so checkedStates matches the current key
			// count and starts all unchecked.
			accountAdapter=new AccountAdapter();
			accountList.setAdapter(accountAdapter);
			fileLayout.setVisibility(View.GONE);
			if(accountKeys.size()==0) {
				noAccountLayout.setVisibility(View.VISIBLE);
				accountLayout.setVisibility(View.GONE);
			} else {
				noAccountLayout.setVisibility(View.GONE);
				accountLayout.setVisibility(View.VISIBLE);
			}
		} else {
			noAccountLayout.setVisibility(View.GONE);
			accountLayout.setVisibility(View.GONE);
			addAccountButton.setVisibility(View.GONE);
			fileLayout.setVisibility(View.VISIBLE);
			if(useGDocs) {
				files.clear();
				if(gdocsFiles!=null) {
					for(int i=0;i<gdocsFiles.size();i++) {
						SyncItem item=gdocsFiles.get(i);
						GDocsFile file=null;
						if(item!=null) {
							file=new GDocsFile();
							file.setDirectory(false);
							file.name=item.name;
							file.setPath(item.path==null?null:item.path);
							file.setImageUrl(item.imageUrl);
							file.setType(item.type);
							if(item.size!=null) {
								// A null size leaves the size unset. A size that is not a decimal
								// int makes parseInt throw NumberFormatException.
								file.setSize(Integer.parseInt(item.size));
							}
							file.setSelected(true);
							file.setHighlighted(false);
							file.setPinned(false);
							file.thumbnailPath=item.thumbnailPath;
							file.displayName=item.displayName;
						}
						if(file!=null) {
							files.add(file);
						}
					}
				}
				setTitle(userName);
			} else if (useDropbox) {
				files.clear();
				if(dropboxFiles!=null) {
					for(int i=0;i<dropboxFiles.size();i++) {
						com.dropbox.client2.DropboxAPI.Entry entry=dropboxFiles.get(i);
						DropboxFile file=null;
						// Null entries and deleted entries are left out of the list.
						if(entry!=null && !entry.isDeleted) {
							file=new DropboxFile();
							file.setDirectory(entry.isDir);
							int index=entry.path.lastIndexOf('/');
							file.name=entry.path.substring(index+1, entry.path.length());
							file.setPath(entry.path);
							file.setImageUrl(entry.modified);
							file.setSize(entry.bytes);
							String parent;
							// The parent keeps its trailing slash: "/Docs/a.txt" gives "/Docs/".
							// The root "/" gets an empty parent.
							if(entry.path.equals("/")) {
								parent="";
							} else {
								index=entry.path.lastIndexOf('/');
								parent=entry.path.substring(0, index+1);
							}
							file.setParent(parent);
							// The MIME type is set last because it is derived from the file
							// object, which now has its name and path.
							file.setType(FileUtils.getMimeType(file));
							file.setSelected(true);
							file.setHighlighted(false);
							file.setPinned(false);
						}
						if(file!=null) {
							files.add(file);
						}
					}
				}
			
				setTitle(dropboxLabel);
			}
		}
		// This empty-state check runs at every depth. gridShown from the base class picks whether
		// the grid or the list is shown.
		if(files.size()==0) {
			noDataText.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			gridView.setVisibility(View.GONE);
		} else {
			noDataText.setVisibility(View.GONE);
			if(gridShown) {
				gridView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			} else {
				listView.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		boolean refresh=false;
		// After logging user in, set/finish any oauth tokens
		boolean isAuthed = dropboxService.checkOAuth();
		if(isAuthed) {
			dropboxService.saveAuthedToken();
			refresh=true;
		}
		if(refresh)
			refreshList();
	}

	@Override
	public final void onClick(View view) {
		// addAccountButton and host.addAccountView both lead here, and each opens the service
		// picker.
		View container=host.getLayoutInflater().inflate(R.layout.explorer_cloud_select_dialog, null);
		GridView cloudTypeList=(GridView) container.findViewById(R.id.cloud_grid);
		cloudTypeList.setAdapter(new CloudTypeAdapter());
		OfficeDialog.Builder builder=new OfficeDialog.Builder(host);
		builder.customView=container;
		final OfficeDialog addAccountDialog=builder.create();
		addAccountDialog.setCanceledOnTouchOutside(true);
		addAccountDialog.show();
		cloudTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch(position) {
				case 0: {
					useGDocs=true;
					useDropbox=false;
					Intent intent=new Intent(host,GDocsLoginActivity.class);
					startActivityForResult(intent, 1);
					break;
				}
				case 1: {
					useGDocs=false;
					useDropbox=true;
					// Dropbox login does not use a request code; its result is handled in
					// onResume.
					dropboxService.login();
					break;
				}
				case 2: {
					PackageInfo info=null;
					try {
						// NameNotFoundException leaves info null, and that leads to the install
						// prompt.
						info=host.getPackageManager().getPackageInfo("com.box.android", 0);
					} catch (PackageManager.NameNotFoundException e) {}
					if(info==null) {
						// Box app is missing: offer to install it
						OfficeDialog.Builder builder=new OfficeDialog.Builder(host);
		    			builder.setTitle(R.string.explorer_download_box);
		    			builder.setMessage(R.string.explorer_no_box);
		    			builder.setPositiveButton(R.string.explorer_ok, new DialogInterface.OnClickListener() {

		    				@Override
							public void onClick(DialogInterface dialog, int which) {
		    					try {
		    						// With the store flag set, the store link is built from
		    						// AppStoreConfig; otherwise a market search URL is used. If no
		    						// app can open the link, a toast is shown. Any other exception
		    						// is ignored, and the dialog stays open.
		    						if(StoreFlags.isAmazonStore) {
					    				Intent intent=new Intent("android.intent.action.VIEW", Uri.parse(AppStoreConfig.MarketLinks.appUrlPrefix+"com.box.android"));
					    				startActivity(intent);
					    			} else {
					    				Intent intent=new Intent("android.intent.action.VIEW", Uri.parse("market://search?q=pname:com.box.android"));
					    				startActivity(intent);
					    			}
	    							dialog.dismiss();
		    					} catch (ActivityNotFoundException e) {
		    						Toast.makeText(host, R.string.explorer_fail_download_box, Toast.LENGTH_LONG).show();
		    					} catch (Exception e) {
		    					}
		    				}
		    			});
		    			builder.setNegativeButton(R.string.explorer_cancel, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});
		    			builder.create().show();
		    			break;
					}
			        Intent intent = new Intent();
			        try{
				        intent.putExtra("API_KEY", "YOUR_BOX_API_KEY");
				        intent.setComponent(new ComponentName("com.box.android", "com.box.android.activities.SplashScreenActivity") );
				        startActivityForResult(intent, 2);
			        } catch (ActivityNotFoundException e) {
			        	e.printStackTrace();
			            // If the first Box activity is not found, the same intent is retried
			            // against a second activity. A failure on that retry is not caught here.
			            intent.setComponent(new ComponentName("com.box.android","com.box.android.activities.Authentication"));
			            startActivityForResult(intent, 2);
			        }
					break;
				}
				}
				// The picker closes after every choice, including when the install prompt is shown
				// instead of a login.
				addAccountDialog.dismiss();
			}
		});
	}

	final class AccountAdapter extends BaseAdapter {
		private final String dropboxTag="dropbox";
		/**
		 * One flag per row, parallel to accountKeys. It is sized when built, so it must be rebuilt
		 * whenever the key count changes.
		 */
		boolean[] checkedStates;
		public AccountAdapter() {
			super();
			checkedStates=new boolean[accountKeys.size()];
		}
		@Override
		public final int getCount() {
			return accountKeys.size();
		}

		@Override
		public final Object getItem(int position) {
			return accountKeys.get(position);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			String key=accountKeys.get(position);
			ViewHolder holder;
			if(convertView==null) {
				holder = new ViewHolder();
				convertView=host.getLayoutInflater().inflate(R.layout.explorer_cloud_account_item, null);
				holder.iconView=(ImageView) convertView.findViewById(R.id.account_icon);
				holder.userNameView=(TextView) convertView.findViewById(R.id.account_user);
				holder.checkBox=(CheckBox) convertView.findViewById(R.id.account_selected);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Rows alternate between two backgrounds by position parity.
			if (position % 2 == 0) {
				convertView.setBackgroundResource(R.drawable.explorer_list_item_bg1);
			} else {
				convertView.setBackgroundResource(R.drawable.explorer_list_item_bg2);
			}
			if(selectMode) {
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.checkBox.setChecked(checkedStates[position]);
			} else {
				holder.checkBox.setVisibility(View.GONE);
			}
			String info="";
			// The text before "&" is decrypted with DesCipher for display, while Dropbox rows show
			// the fixed tag text. An unknown tag gives icon 0 and empty text.
			int index=key.indexOf("&");
			String accountTypeTag=key.substring(index+1);
			int icon=0;
			if("gdocs".equals(accountTypeTag)) {
				icon=R.drawable.explorer_cloud_icon_gdocs;
				info=key.substring(0, index);
				info=new DesCipher(host).decrypt(info);
			} else if("dropbox".equals(accountTypeTag)) {
				icon=R.drawable.explorer_cloud_icon_dropbox;
				info=dropboxTag;
			}
			holder.iconView.setImageResource(icon);
			holder.userNameView.setText(info);
			return convertView;
		}
		
		/**
		 * Returns the checked keys in list order; deletion and the delete dialog read this list.
		 */
		public final ArrayList<String> getSelectedKeys(){
			ArrayList<String> keys=new ArrayList<String>();
			for(int i=0;i<checkedStates.length;i++) {
				if(checkedStates[i])
					keys.add(accountKeys.get(i));
			}
			return keys;
		}
		
		public final void resetSelection() {
			// Resizing here keeps indexes aligned with accountKeys after rows have been removed.
			checkedStates=new boolean[accountKeys.size()];
			for(int i=0;i<checkedStates.length;i++) {
				checkedStates[i]=false;
			}
		}
		
		final class ViewHolder {
			CheckBox checkBox;
			ImageView iconView;
			TextView userNameView;
		}
	}

	private final class CloudTypeAdapter extends BaseAdapter {
		@Override
		public final int getCount() {
			return cloudNames.length;
		}

		@Override
		public final Object getItem(int position) {
			return cloudNames[position];
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			int icon=cloudIcons[position];
			int name=cloudNames[position];
			ViewHolder holder;
			if(convertView==null) {
				holder = new ViewHolder();
				convertView=host.getLayoutInflater().inflate(R.layout.explorer_cloud_select_dialog_item, null);
				holder.iconView=(ImageView) convertView.findViewById(R.id.cloud_icon);
				holder.nameView=(TextView) convertView.findViewById(R.id.cloud_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.iconView.setImageResource(icon);
			holder.nameView.setText(host.getString(name));
			return convertView;
		}
		
		final class ViewHolder {
			ImageView iconView;
			TextView nameView;
		}
	}
	
	@Override
	protected final void finishHost() {
		// Depth is lowered before prepareActionBar so the bar matches the level being returned to.
		// Going from 1 to 0 shows accounts again, from 0 to -1 finishes the host, and deeper
		// levels relist Dropbox one folder up.
		folderDepth--;
		prepareActionBar();
		if(folderDepth==0) {
			refreshList();
		} else if (folderDepth<0) {
			super.finishHost();
		} else {
			int index=currentPath.lastIndexOf("/");
			String path=currentPath.substring(0, index);
			syncManager.listDropbox(userName, password, path);
			currentPath=path;
		}
	}

	@Override
	public final boolean isSelectionMode() {
		// At depth 0 only the local account selection counts; deeper levels use the base class's
		// file selection.
		if(folderDepth==0) {
			return selectMode;
		} else {
			return super.isSelectionMode();
		}
	}
	
	@Override
	public final void onDataChanged() {
		if(folderDepth==0) {
			// Each selected key is removed from both the list and the preferences. commit writes
			// synchronously, and then the selection is reset and the list rebuilt from the
			// preferences.
			SharedPreferences.Editor editor=accountPrefs.edit();
			ArrayList<String> keys=accountAdapter.getSelectedKeys();
			for(int i=0;i<keys.size();i++) {
				String key=keys.get(i);
				accountKeys.remove(key);
				editor.remove(key);
			}
			editor.commit();
			accountAdapter.resetSelection();
			accountAdapter.notifyDataSetChanged();
			refreshList();
		} else {
			// Remote deletions report back through messages 10 to 12; the worker reads the
			// selection and drops the deleted entries from the list itself.
			if(useGDocs) {
				syncManager.deleteFromGDocs();
			} else if(useDropbox) {
				syncManager.deleteFromDropbox();
			}
		}
	}
	
	@Override
	public final void onBeforeAction() {
		// Relists the current location with the stored credentials; this is how a refresh reaches
		// the cloud.
		if(useGDocs) {
			syncManager.listGDocs(userName, password, currentPath);
		} else if(useDropbox) {
			syncManager.listDropbox(userName, password, currentPath);
		}
	}

	@Override
	public final void toggleSelectionMode() {
		if(folderDepth==0) {
			selectMode=!selectMode;
			host.setMultiChoiceSelected(selectMode);
			accountAdapter.notifyDataSetChanged();
		} else {
			super.toggleSelectionMode();
		}
	}

	@Override
	public final void onPathChanged() {
		// Only a single selected file triggers a download copy. A folder gets a message instead,
		// and zero or several selected files do nothing.
		ArrayList<FileItem> files=getSelectedFiles();
		if(files!=null && files.size()==1) {
			currentFile=files.get(0);
			if(currentFile.isDirectory()) {
				host.showMessageDialog(getString(R.string.explorer_dialog_not_for_folder));
			} else {
				if(useGDocs) {
					syncManager.downloadCopyFromGDocs(currentFile);
				} else if(useDropbox) {
					syncManager.downloadCopyFromDropbox(currentFile);
				}
			}
		}
	}
	
	@Override
	public final void onHomeSelected() {
		if(folderDepth==0) {
			ArrayList<String> accounts=accountAdapter.getSelectedKeys();		
			// With nothing selected, the first press enters selection mode and a later press asks
			// the user to select. DELETING_ACCOUNT handles accounts and DELETE_SOURCE handles files.
			if(accounts.size()==0) {
				if(isSelectionMode()) {
					host.showMessageDialog(getString(R.string.explorer_dialog_do_select));
				} else {
					toggleSelectionMode();
				}
			} else {
				host.showDialog(BaseExplorerActivity.DELETING_ACCOUNT);
			}
		} else {
			ArrayList<FileItem> files=getSelectedFiles();
			if(files!=null && files.size()==0) {
				if(isSelectionMode()) {
					host.showMessageDialog(getString(R.string.explorer_dialog_do_select));
				} else {
					toggleSelectionMode();
				}
			} else {
				host.showDialog(BaseExplorerActivity.DELETE_SOURCE);
			}
		}
	}
	
	@Override
	public final void refreshAdapters() {
		if(folderDepth==0) {
			accountAdapter.resetSelection();
			accountAdapter.notifyDataSetChanged();
		} else {
			super.refreshAdapters();
		}
	}
	
	@Override
	public final void exitSelectionMode() {
		if(folderDepth==0) {
			selectMode=false;
			host.setMultiChoiceSelected(selectMode);
			accountAdapter.notifyDataSetChanged();
		} else {
			super.exitSelectionMode();
		}
	}
	
	/**
	 * Built with no Looper, it runs on the thread that constructs the fragment, so its cases may
	 * touch views. Each start code sets progressDialog and the matching end or failure code
	 * cancels it, so a start message must come first.
	 */
	Handler handler=new Handler(){
		@Override
		public final void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what) {
			case 0: // Start sync files
				progressDialog=host.showProgressDialog(host.getString(R.string.explorer_get_files));
				break;
			case -1: // Failed to get cloud data.
				// folderDepth is not changed on failure; the lists are rebuilt from whatever
				// listing was cached last.
				reloadFiles();
				progressDialog.cancel();
				Toast.makeText(host, host.getString(R.string.gdocs_get_data_failed), Toast.LENGTH_LONG).show();
				break;
			case 1: // End sync gdocs files
				progressDialog.cancel();
				gdocsFiles=(ArrayList<SyncItem>) msg.obj;
				// The action bar is prepared before the reload, so titles and visibility already
				// match the depth when the files appear.
				prepareActionBar();
				reloadFiles();
				break;
			case 2: // End sync dropbox files
				progressDialog.cancel();
				com.dropbox.client2.DropboxAPI.Entry dirs=(com.dropbox.client2.DropboxAPI.Entry) msg.obj;
				if(dirs!=null) {
					// A null result keeps the previous dropboxFiles.
					dropboxFiles=dirs.contents;
				}
				prepareActionBar();
				reloadFiles();
				break;
			case 10: // Start delete files
				progressDialog=host.showProgressDialog(host.getString(R.string.explorer_delete_cloud_file));
				break;
			case 11: // End delete files
				refreshAdapters();
				progressDialog.cancel();
				break;
			case 12: // Failed to delete cloud files.
				progressDialog.cancel();
				Toast.makeText(host, host.getString(R.string.explorer_delete_cloud_file_failed), Toast.LENGTH_LONG).show();
				break;
			case 20: // Start opening cloud file
				progressDialog=host.showProgressDialog(host.getString(R.string.explorer_open_cloud_file)+currentFile.name);
				break;
			case 21: // Cloud file fetched, open it
				progressDialog.cancel();
				// currentFile was set by openEntry before the fetch began.
				syncManager.openFile(currentFile);
				break;
			case 22: // Failed to open cloud file.
				progressDialog.cancel();
				Toast.makeText(host, host.getString(R.string.explorer_open_cloud_file_failed), Toast.LENGTH_LONG).show();
				break;
			case 30: // Start download file
				// Google Docs uses a plain progress dialog. Dropbox uses a detailed dialog whose
				// views message 31 fills.
				if(useGDocs) {
					progressDialog=host.showProgressDialog(host.getString(R.string.explorer_download_message, currentFile.name));
				} else if(useDropbox) {
					OfficeDialog.Builder builder=new OfficeDialog.Builder(host);
					builder.setTitle(R.string.explorer_download_title);
					View content=host.getLayoutInflater().inflate(R.layout.explorer_dialog_download, null);
					downloadFileText=(TextView) content.findViewById(R.id.file);
					downloadProgressBar=(ProgressBar) content.findViewById(R.id.progress);
					downloadSizeText=(TextView) content.findViewById(R.id.size);
					downloadPercentText=(TextView) content.findViewById(R.id.percent);
					builder.customView=content;
					downloadDialog=builder.create();
					downloadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							dialog.cancel();
							// Cancelling drops any queued progress updates, so message 31 no
							// longer writes into a closed dialog, and then calls
							// currentFile.delete().
							handler.removeMessages(31);
							currentFile.delete();
						}
					});
					downloadDialog.show();
					downloadSizeText.setText("0/"+ExplorerUtils.formatSize(currentFile.getSize()));
					downloadFileText.setText(host.getString(R.string.explorer_download_message, currentFile.name));
				}
				break;
			case 31: // Progress update for downloading file.
				if(useGDocs) {
				} else if(useDropbox) {
					Long value=(Long) msg.obj;
					// Bytes received over the total size, in float, times 100: for example, 512 of
					// 2048 bytes gives 25.
					int progress=(int) ((float) value/currentFile.getSize()*100.0F);
					// The received count is shown as raw bytes, and the total is shown formatted.
					downloadSizeText.setText(value+"/"+ExplorerUtils.formatSize(currentFile.getSize()));
					downloadProgressBar.setProgress(progress);
					downloadPercentText.setText(new StringBuilder().append(progress).append("%").toString());
				}
				break;
			case 32: // End download file
				if(useGDocs) {
					progressDialog.dismiss();
					// The toast names the folder the file was saved to, which differs per service.
					Toast.makeText(host, host.getString(R.string.explorer_downloaded_cloud_file)+GDocsManager.DOWNLOAD_DIR, Toast.LENGTH_LONG).show();
				} else if(useDropbox) {
					downloadDialog.dismiss();
					Toast.makeText(host, host.getString(R.string.explorer_downloaded_cloud_file)+DropboxManager.rootPath, Toast.LENGTH_LONG).show();
				}
				break;
			case 33: // Failed to download cloud file.
				if(useGDocs) {
					progressDialog.dismiss();
				} else {
					downloadDialog.dismiss();
				}
				Toast.makeText(host, host.getString(R.string.explorer_download_cloud_file_failed), Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};
}
