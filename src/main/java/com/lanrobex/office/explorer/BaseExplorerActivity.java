/*
 * Hosts a swipeable set of explorer pages: a ViewPager of fragments, a sliding tab indicator, an
 * action bar for landscape and a bottom tab strip for portrait, and a popup menu whose items
 * forward to whichever BaseExplorerFragment is current. Subclasses fill in the pages, layout and
 * menu items, and the current fragment then drives the menu through the visibility setters.
 * onCreate runs start-up work: it opens document recovery, checks for updates at most about once a
 * day, starts the FTP and download services, and sets the content view last, so initViews can only
 * run after it. The menu's Upload item sends one selected file to Box, signing in first when no
 * token is stored. Dialogs are built on demand by numeric id in onCreateDialog and read the
 * current fragment's selection when they are created.
 */
package com.lanrobex.office.explorer;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.box.androidlib.Box;
import com.box.androidlib.DAO.BoxFile;
import com.box.androidlib.ResponseListeners.FileUploadListener;
import com.box.androidlib.Utils.Cancelable;
import com.box.androidlib.activities.BoxAuthentication;
import com.lanrobex.office.analytics.Analytics;
import com.lanrobex.office.explorer.adapter.FragmentListPagerAdapter;
import com.lanrobex.office.explorer.model.FileItem;
import com.lanrobex.office.explorer.files.cloud.FileUtils;
import com.lanrobex.office.explorer.service.DownloadService;
import com.lanrobex.office.explorer.swiftp.FTPServerService;
import com.lanrobex.office.explorer.swiftp.FtpConfig;
import com.lanrobex.office.explorer.swiftp.FtpController;
import com.lanrobex.office.explorer.task.DownloadTracker;
import com.lanrobex.office.explorer.task.UpdateCheckTask;
import com.lanrobex.office.explorer.util.ExplorerUtils;
import com.lanrobex.office.explorer.view.ActionBar;
import com.lanrobex.office.explorer.view.OfficeDialog;
import com.lanrobex.office.explorer.view.PathView;
import com.lanrobex.office.recovery.TempDirs;
import com.lanrobex.office.util.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Date;

/**
 * Base activity with a view pager, an action bar and a bottom menu.
 */
@SuppressWarnings("deprecation")
public abstract class BaseExplorerActivity extends FragmentActivity implements
		View.OnClickListener {

	/**
	 * Width of the display in pixels, refreshed by updateScreenMetrics on creation and on every
	 * configuration change.
	 */
	protected int screenWidth;
	/**
	 * The last orientation seen by updateOrientationLayout; it decides which slider and tab width
	 * the animations use.
	 */
	protected int orientation;
	/**
	 * The page that the slider's image matrix was drawn for; slider animations are offsets
	 * relative to this page.
	 */
	protected int initialPage;
	protected int currentPage;
	/**
	 * Width of one tab in portrait, the screen width divided by tabCount.
	 */
	protected int tabWidth;
	/**
	 * Width of one tab in landscape, read from a dimension resource.
	 */
	protected int tabItemWidth;
	protected int tabCount;

	protected ViewPager viewPager;
	private ImageView actionbarSliderView;
	private ImageView sliderView;
	private ImageView logoView;
	ImageView addAccountView;
	private TextView titleView;
	protected FragmentListPagerAdapter pagerAdapter;
	protected BaseExplorerFragment currentFragment;
	PathView pathView;
	protected ImageView menuButton;
	protected View menuView;
	protected PopupWindow menuPopup;

	protected ActionBar actionBar;
	protected ImageView transparentTab;
	protected RelativeLayout bottomTab;

	private TextView multiChoiceView;
	private TextView downloadView;
	private TextView newDocumentView;
	private TextView informationView;
	private TextView deleteView;
	private TextView renameView;
	private TextView refreshView;
	private TextView uploadView;
	private TextView sendByEmailView;
	private TextView displayModeView;
	private TextView remoteManagementView;

	/**
	 * Pages shown by the pager, in tab order; subclasses fill it in initPages before the adapter
	 * is built.
	 */
	protected ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private UpdateCheckTask updateTask;

	private String boxAuthToken;
	private OfficeDialog uploadDialog;
	private TextView uploadFileNameView;
	private TextView uploadSizeView;
	private TextView uploadPercentView;
	private ProgressBar uploadProgressBar;

	/**
	 * Receives the result of the update check: a non-null String[] in msg.obj opens UpdateActivity
	 * with those tokens, and a null result does nothing.
	 */
	private Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String[] tokens = (String[]) msg.obj;
			if (tokens != null) {
				Intent intent = new Intent(BaseExplorerActivity.this,
						UpdateActivity.class);
				intent.putExtra("isUpdate", true);
				intent.putExtra("token", tokens);
				startActivity(intent);
			}
		}
	};

	/**
	 * Every view lookup here needs the content view, which onCreate sets only at its end, so this
	 * must be called after super.onCreate has returned.
	 */
	protected final void initViews() {
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		actionBar = (ActionBar) findViewById(R.id.action_bar);
		actionbarSliderView = (ImageView) findViewById(R.id.actionbar_slider);
		sliderView = (ImageView) findViewById(R.id.slider);
		logoView = (ImageView) findViewById(R.id.actionbar_logo);
		addAccountView = (ImageView) findViewById(R.id.actionbar_add_account);
		titleView = (TextView) findViewById(R.id.actionbar_title);
		pathView = (PathView) findViewById(R.id.actionbar_path);
		bottomTab = (RelativeLayout) findViewById(R.id.bottom_tab);
		transparentTab = (ImageView) findViewById(R.id.transparent_tab);

		// The menu lives in a non-focusable popup, separate from the activity layout, so its items
		// are looked up in menuView rather than the activity.
		menuView = getLayoutInflater().inflate(R.layout.explorer_menu,
				null);
		menuPopup = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);
		menuPopup.setAnimationStyle(R.style.MenuAnimation);

		menuButton = (ImageView) actionBar.findViewById(R.id.actionbar_menu);
		menuButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleMenu();
			}
		});

		multiChoiceView = (TextView) menuView.findViewById(R.id.multi_choice);
		downloadView = (TextView) menuView.findViewById(R.id.download);
		newDocumentView = (TextView) menuView.findViewById(R.id.new_document);
		informationView = (TextView) menuView.findViewById(R.id.information);
		deleteView = (TextView) menuView.findViewById(R.id.delete);
		renameView = (TextView) menuView.findViewById(R.id.rename);
		refreshView = (TextView) menuView.findViewById(R.id.refresh);
		uploadView = (TextView) menuView.findViewById(R.id.upload);
		sendByEmailView = (TextView) menuView.findViewById(R.id.send_by_email);
		displayModeView = (TextView) menuView.findViewById(R.id.display_mode);
		remoteManagementView = (TextView) menuView.findViewById(R.id.remote_management);

		// Most handlers below share one pattern: with nothing selected they either ask the user to
		// select (already in selection mode) or switch selection mode on, and only act once there
		// is a selection.
		multiChoiceView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentFragment.toggleSelectionMode();
			}
		});

		downloadView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Download accepts exactly one selected item; two or more show a message instead.
				ArrayList<FileItem> selectedDownloadFiles = currentFragment
						.getSelectedFiles();
				if (selectedDownloadFiles == null
						|| selectedDownloadFiles.size() == 0) {
					if (currentFragment.isSelectionMode()) {
						showMessageDialog(getString(R.string.explorer_dialog_do_select));
					} else {
						currentFragment.toggleSelectionMode();
					}
				} else if (selectedDownloadFiles.size() > 1) {
					showMessageDialog(getString(R.string.explorer_download_no_more));
				} else {
					currentFragment.onPathChanged();
					currentFragment.refreshAdapters();
				}
			}
		});

		newDocumentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentFragment.createNewDocument();
			}
		});

		informationView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a selection, this item hands off to the fragment's showDeleteDialog.
				ArrayList<FileItem> infoSelectedList = currentFragment
						.getSelectedFiles();
				if (infoSelectedList == null
						|| infoSelectedList.size() == 0) {
					if (currentFragment.isSelectionMode()) {
						showMessageDialog(getString(R.string.explorer_dialog_do_select));
					} else {
						currentFragment.toggleSelectionMode();
					}
				} else {
					currentFragment.showDeleteDialog();
				}
			}
		});

		deleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentFragment.onHomeSelected();
			}
		});

		renameView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<FileItem> renameSelectedFiles = currentFragment
						.getSelectedFiles();
				if (renameSelectedFiles == null
						|| renameSelectedFiles.size() == 0) {
					if (currentFragment.isSelectionMode()) {
						showMessageDialog(getString(R.string.explorer_dialog_do_select));
					} else {
						currentFragment.toggleSelectionMode();
					}
				} else {
					currentFragment.showRenameDialog();
				}
			}
		});

		refreshView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentFragment.onBeforeAction();

			}
		});

		uploadView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Upload needs exactly one selected entry and it must not be a directory; only
				// then does the Box sign-in or upload start.
				ArrayList<FileItem> uploadSelectedFiles = currentFragment
						.getSelectedFiles();
				if (uploadSelectedFiles == null
						|| uploadSelectedFiles.size() == 0) {
					if (currentFragment.isSelectionMode()) {
						showMessageDialog(getString(R.string.explorer_dialog_do_select));
					} else {
						currentFragment.toggleSelectionMode();
					}
				} else if (uploadSelectedFiles.size() > 1) {
					showMessageDialog(getString(R.string.explorer_upload_no_more));
				} else if (uploadSelectedFiles.size() == 1) {
					if (uploadSelectedFiles.get(0).isDirectory()) {
						showMessageDialog(getString(R.string.explorer_dialog_not_for_folder));
					} else {
						authorizeBox();
					}
				}
			}
		});

		sendByEmailView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<FileItem> sendByEmailFiles = currentFragment
						.getSelectedFiles();
				if (sendByEmailFiles == null || sendByEmailFiles.size() == 0) {
					if (currentFragment.isSelectionMode()) {
						showMessageDialog(getString(R.string.explorer_dialog_do_select));
					} else {
						currentFragment.toggleSelectionMode();
					}
				} else {
					currentFragment.shareFile();
					currentFragment.refreshAdapters();
				}
			}
		});

		displayModeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentFragment.toggleViewAndSync();
			}
		});

		remoteManagementView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentFragment.openFtpServer();
			}
		});

		// The three subclass hooks must run before the adapter is created, because the adapter is
		// built from the fragments list that initPages fills.
		initLayout();
		initPages();
		initMenuItems();
		pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(),
				fragments);
		// Keeps up to three pages on each side of the current one alive, so swiping back does not
		// recreate their fragments.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(currentPage);
		currentFragment = (BaseExplorerFragment) pagerAdapter
				.getItem(initialPage);
		// The display-mode label starts out matching the first fragment's grid or list state.
		setDisplayModeSelected(currentFragment.isGridShown());
		updateOrientationLayout();
		updateScreenMetrics();
		// Layout, metrics and slider must be updated in this order: the slider position reads
		// orientation, screenWidth and tabCount set just before.
		updateSliderPosition();

		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// A page change closes any open menu, so the menu never shows items for a page
				// that is no longer current.
				if (menuPopup.isShowing()) {
					hideMenu();
				}
				// animateSliderTo also moves currentPage and currentFragment to the new page, so
				// the idle callback below acts on the new fragment.
				animateSliderTo(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// The action bar is rebuilt only once the swipe has settled.
				if (state == ViewPager.SCROLL_STATE_IDLE) {
					currentFragment.prepareActionBar();
				}
			}
		});

	}

	protected abstract void initPages();

	protected abstract void initMenuItems();

	protected abstract void initLayout();

	/**
	 * The setters below let the current fragment show, hide or highlight single menu and action
	 * bar items; each only forwards to one view.
	 */
	public final void setNewDocumentVisibility(int visibility) {
		newDocumentView.setVisibility(visibility);
	}
	
	public final void setInformationVisibility(int visibility) {
		informationView.setVisibility(visibility);
	}

	public final void setSendByEmailVisibility(int visibility) {
		sendByEmailView.setVisibility(visibility);
	}

	public final void setRenameVisibility(int visibility) {
		renameView.setVisibility(visibility);
	}
	
	public final void setRefreshVisibility(int visibility) {
		refreshView.setVisibility(visibility);
	}
	
	public final void setDownloadVisibility(int visibility) {
		downloadView.setVisibility(visibility);
	}

	public final void setUploadVisibility(int visibility) {
		uploadView.setVisibility(visibility);
	}

	public final void setMultiChoiceSelected(boolean selected) {
		multiChoiceView.setSelected(selected);
	}

	public final void setDisplayModeVisibility(int visibility) {
		displayModeView.setVisibility(visibility);
	}
	
	public final void setRemoteManagementVisibility(int visibility) {
		remoteManagementView.setVisibility(visibility);
	}

	/**
	 * The label names the mode that a tap switches to: while the grid is shown (selected) the item
	 * reads as the list option, otherwise as the grid option.
	 */
	public final void setDisplayModeSelected(boolean selected) {
		displayModeView.setSelected(selected);
		if (selected) {
			displayModeView.setText(R.string.explorer_list);
		} else {
			displayModeView.setText(R.string.explorer_grid);
		}
	}

	/**
	 * Landscape shows the action bar and hides the bottom tab strip, with the transparent tab only
	 * while the menu is open; portrait does the reverse, keeping the bottom strip hidden while the
	 * menu popup is showing. Any other orientation value leaves everything unchanged.
	 */
	private void updateOrientationLayout() {
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			orientation = Configuration.ORIENTATION_LANDSCAPE;
			actionBar.setVisibility(View.VISIBLE);
			bottomTab.setVisibility(View.GONE);
			if (menuPopup.isShowing()) {
				transparentTab.setVisibility(View.VISIBLE);
			} else {
				transparentTab.setVisibility(View.GONE);
			}
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			orientation = Configuration.ORIENTATION_PORTRAIT;
			actionBar.setVisibility(View.GONE);
			transparentTab.setVisibility(View.VISIBLE);
			if (!menuPopup.isShowing()) {
				bottomTab.setVisibility(View.VISIBLE);
			}
		}
	}

	public final void setLogoVisibility(int visibility) {
		logoView.setVisibility(visibility);
	}

	public final void setPathVisibility(int visibility) {
		pathView.setVisibility(visibility);
	}

	public final void setAddAccountVisibility(int visibility) {
		addAccountView.setVisibility(visibility);
	}

	public final void setTitle(String title) {
		titleView.setText(title);
	}

	public final void setTitleVisibility(int visibility) {
		titleView.setVisibility(visibility);
	}

	public final void setMenuEnabled(boolean enabled) {
		menuButton.setEnabled(enabled);
	}

	/**
	 * Application preferences, opened in onCreate; null before that.
	 */
	private SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requesting the no-title feature must come before setContentView, which is why the
		// content view is set at the end of this method.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		prefs = getSharedPreferences("olive_prefs", Context.MODE_PRIVATE);
		
		// A failure while scanning temporary directories is reported and otherwise ignored, so it
		// cannot stop the explorer from opening.
		try {
			// Temporary directories left behind may be orphaned documents in
			// need of recovery.
			if (TempDirs.getOrphanedEntries(this).size() > 0) {
				Intent i = new Intent();
				i.setAction("com.lanrobex.office.Intent.RECOVER_DOCUMENT");
				startActivity(i);
			}
		} catch (Exception e) {
			Analytics.reportError(this, e);
		}
		
		// With no stored time, the default equals the current time as a string and the check is
		// skipped. Otherwise the elapsed milliseconds are integer-divided by one day: a value
		// stored 90,000,000 ms ago gives 90,000,000 / 86,400,000 = 1, so the check runs, while
		// 80,000,000 ms gives 0.
		long currentTime = new Date().getTime();
		String lastCheckTime = prefs.getString("last_update",
				String.valueOf(currentTime));
		if (!lastCheckTime.equals(String.valueOf(currentTime))) {
			ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
			boolean isConnected = activeNetwork != null
					&& activeNetwork.isConnected();
			if (isConnected && (new Date().getTime() - Long.parseLong(lastCheckTime)) / (3600 * 1000 * 24) >= 1) {
				// A task handed over through getLastNonConfigurationInstance is reused, so a
				// recreated activity does not start a second check.
				updateTask = (UpdateCheckTask) getLastNonConfigurationInstance();
				if (updateTask == null) {
					updateTask = new UpdateCheckTask(this,
							updateHandler);
					updateTask.execute(new String[0]);
				}
			}
		}
		// 开始追踪下载状态
		DownloadTracker.startTracking(this);
    	// The FTP start-up is on unless the open_ftp preference is false. The chroot is cleared
    	// first and set again only when FtpConfig.chrootDir names an existing directory.
    	if(prefs.getBoolean("open_ftp", true)){
    		FtpController.setChrootDir(null);
    		File rootDir = null;
    		Environment.getExternalStorageState();
    		if(!StorageUtils.isExternalStorageMounted()){
            		//No SDCard
        		CharSequence text = getApplicationContext().getResources().getString(R.string.explorer_storage_warning);
    	    	int duration = Toast.LENGTH_LONG;
    	    	Toast toast =  Toast.makeText(getApplicationContext(), text, duration);
    	    	toast.setGravity(Gravity.CENTER, 0,0); 
    	    	toast.show(); 
    	    }else{
    	    	rootDir = FtpConfig.chrootDir;
    	    	if(rootDir != null && rootDir.isDirectory()){
    	    		Intent intent = new Intent(this,FTPServerService.class);
    	    		FtpController.setChrootDir(rootDir);
    	    		// The service is started only with a network, external storage mounted and no
    	    		// server already running, so reopening the explorer does not start it twice.
    	    		if(ExplorerUtils.isNetworkAvailable(this)&& !FTPServerService.isRunning() && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
    	    			startService(intent);
    	    		}
    	    	}
    		}
    	}
		Analytics.logEvent(this, Analytics.Product.EXPLORER, Analytics.EventKind.Open, null);
		// The download service is started only when a network is available.
		if (ExplorerUtils.isNetworkAvailable(BaseExplorerActivity.this)) {
			Intent service = new Intent(BaseExplorerActivity.this,DownloadService.class);
			startService(service);
		}

    	setContentView(R.layout.explorer_panel);
    	
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 2 is the one authorizeBox uses to launch Box sign-in. Result 1 carries the
		// token, which is stored in account_prefs before the upload goes on; result 2 shows a
		// failure message; any other result is ignored.
		if (requestCode == 2) {
			if (resultCode == 1) {
				boxAuthToken = data
						.getStringExtra("AUTH_TOKEN");
				SharedPreferences accountPreferences = getSharedPreferences(
						"account_prefs", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = accountPreferences.edit();
				editor.putString("box_auth_token", boxAuthToken);
				editor.commit();
				uploadFile();
			} else if (resultCode == 2) {
				Toast.makeText(getApplicationContext(),
						R.string.explorer_box_login_faild, Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware menu key opens and closes the popup menu, just like the action bar menu
		// button.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			toggleMenu();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * A token stored by an earlier sign-in is reused, so the Box sign-in screen is shown only
	 * while no token is saved; the upload then continues from onActivityResult.
	 */
	protected final void authorizeBox() {
		SharedPreferences prefs = getSharedPreferences(
				"account_prefs", Context.MODE_PRIVATE);
		boxAuthToken = prefs.getString("box_auth_token", null);
		if (boxAuthToken != null) {
			uploadFile();
		} else {
			Intent authIntent = new Intent(this, BoxAuthentication.class);
			authIntent.putExtra(
					"API_KEY",
					"YOUR_BOX_API_KEY");
			startActivityForResult(authIntent,
					2);
		}
	}

	/**
	 * Reads the selection again because it may run after the sign-in screen returns; with nothing
	 * selected it does nothing.
	 */
	private void uploadFile() {
		ArrayList<FileItem> uploadSelectedFiles = currentFragment
				.getSelectedFiles();
		if (uploadSelectedFiles == null || uploadSelectedFiles.size() == 0) {
			return;
		}

		final FileItem uploadFile = uploadSelectedFiles.get(0);
		// showDialog must come first: on the first show, onCreateDialog creates the progress views
		// that the next lines write to.
		this.showDialog(UPLOAD_DIALOG);
		final String fileName = uploadFile.name;
		final int size = (int) uploadFile.getSize();
		uploadFileNameView.setText(getString(R.string.explorer_upload_message,
				fileName));
		uploadSizeView.setText("0" + "/" + ExplorerUtils.formatSize(size));
		// If the file cannot be opened, the error is shown and the dialog removed before any
		// upload starts.
		FileInputStream is = null;
		try {
			is = new FileInputStream(new File(uploadFile.getPath()));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(),
					getString(R.string.explorer_upload_failed, e.getMessage()),
					Toast.LENGTH_LONG).show();
			removeDialog(UPLOAD_DIALOG);
			return;
		}
		final Cancelable uploadTask = Box.getInstance("YOUR_BOX_API_KEY")
				.upload(boxAuthToken, "upload", is, uploadFile.name, 0,
						new FileUploadListener() {

							@Override
							public void onIOException(IOException e) {
								e.printStackTrace();
								Toast.makeText(
										getApplicationContext(),
										getString(R.string.explorer_upload_failed,
												e.getMessage()),
										Toast.LENGTH_LONG).show();
								removeDialog(UPLOAD_DIALOG);
							}

							@Override
							public void onProgress(final long numBytes) {
								// The fraction is computed in float and then truncated: 512 bytes
								// of 2048 gives 0.25 * 100 = 25.
								int percent = (int) ((float) numBytes / size * 100);
								uploadSizeView
										.setText(ExplorerUtils
												.formatSize(numBytes)
												+ "/"
												+ ExplorerUtils.formatSize(size));
								uploadPercentView.setText(percent + "%");
								uploadProgressBar.setProgress(percent);
							}

							@Override
							public void onComplete(BoxFile boxFile, String message) {
								// The upload result is told apart by the message string: upload_ok
								// and upload_cancelled get their own messages, and any other text
								// is shown as the failure reason. Every outcome removes the
								// dialog, so the next upload builds fresh views.
								if (message.equals("upload_ok")) {
									Toast.makeText(
											getApplicationContext(),
											getString(
													R.string.explorer_upload_success,
													fileName), Toast.LENGTH_SHORT)
											.show();
								} else if (message.equals("upload_cancelled")) {
									Toast.makeText(getApplicationContext(),
											R.string.explorer_upload_cancel,
											Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(
											getApplicationContext(),
											getString(
													R.string.explorer_upload_failed,
													message), Toast.LENGTH_SHORT)
											.show();
								}
								removeDialog(UPLOAD_DIALOG);
							}

							@Override
							public void onFileNotFoundException(
									FileNotFoundException e) {
								e.printStackTrace();
								Toast.makeText(
										getApplicationContext(),
										getString(R.string.explorer_upload_failed,
												e.getMessage()),
										Toast.LENGTH_LONG).show();
								removeDialog(UPLOAD_DIALOG);
							}

							@Override
							public void onMalformedURLException(
									MalformedURLException e) {
								e.printStackTrace();
								Toast.makeText(
										getApplicationContext(),
										getString(R.string.explorer_upload_failed,
												e.getMessage()),
										Toast.LENGTH_LONG).show();
								removeDialog(UPLOAD_DIALOG);
							}

						});
		// This listener replaces the one set when the dialog was created; cancelling the dialog
		// cancels the running Box upload.
		uploadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				uploadTask.cancel();
				Toast.makeText(getApplicationContext(),
						R.string.explorer_upload_cancel_message,
						Toast.LENGTH_SHORT).show();
			}
		});
		Toast.makeText(getApplicationContext(),
				R.string.explorer_upload_cancel, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Must run before updateSliderPosition, which computes tab widths from screenWidth.
	 */
	private void updateScreenMetrics() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
	}

	/**
	 * Resets initialPage to currentPage, then positions the slider image under that tab through
	 * its image matrix. Any later animation is relative to this spot.
	 */
	private void updateSliderPosition() {
		initialPage = currentPage;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			tabItemWidth = (int) getResources().getDimension(
					R.dimen.actionbar_item_width);
			Bitmap sliderBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.explorer_slider_land);
			int bitmapWidth = sliderBitmap.getWidth();
			Matrix matrix = new Matrix();
			// The landscape slider is offset from the right edge and centred on the tab item.
			// Example: screenWidth 1280, tabItemWidth 100, tabCount 4, initialPage 0 and a 120 px
			// bitmap give 1280 - 100 * 5 - 10 = 770.
			matrix.postTranslate(
					screenWidth - tabItemWidth * (tabCount - initialPage + 1)
							- (bitmapWidth - tabItemWidth) / 2, 0);
			actionbarSliderView.setImageMatrix(matrix);
		} else {
			// tabCount must be positive by now, or this integer division throws.
			tabWidth = screenWidth / tabCount;

			Bitmap sliderBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.explorer_slider);
			int bitmapWidth = sliderBitmap.getWidth();
			Matrix matrix = new Matrix();
			// Centres the slider under the tab. Example: screenWidth 720 and tabCount 4 give
			// tabWidth 180; with initialPage 1 and a 60 px bitmap the offset is 180 + 90 - 30 =
			// 240.
			matrix.postTranslate(initialPage * tabWidth + tabWidth / 2
					- bitmapWidth / 2, 0);
			sliderView.setImageMatrix(matrix);
		}
	}

	/**
	 * Animates from the slider's current offset to the target tab and makes that page's fragment
	 * current. Example: tabWidth 180, initialPage 0, currentPage 1, to 3 give a move from 180 to
	 * 180 + 360 = 540. setFillAfter keeps the slider where the animation ends, since its matrix
	 * still points at initialPage.
	 */
	protected final void animateSliderTo(int to) {
		int localTabWidth;
		ImageView slider;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			localTabWidth = tabItemWidth;
			slider = actionbarSliderView;
		} else {
			localTabWidth = tabWidth;
			slider = sliderView;
		}

		int delta = localTabWidth * (to - currentPage);
		int initialWidth = localTabWidth * (currentPage - initialPage);
		TranslateAnimation translateAnimation = new TranslateAnimation(
				initialWidth, initialWidth + delta, 0, 0);
		currentPage = to;
		currentFragment = (BaseExplorerFragment) pagerAdapter
				.getItem(currentPage);
		translateAnimation.setFillAfter(true);
		translateAnimation.setDuration(300);
		slider.startAnimation(translateAnimation);
	}

	public final BaseExplorerFragment getCurrentFragment() {
		return currentFragment;
	}

	/**
	 * Tab views that use this listener must carry their page index as an Integer tag; the pager
	 * change then triggers the slider animation through the page listener.
	 */
	@Override
	public void onClick(View view) {
		int position = (Integer) view.getTag();
		viewPager.setCurrentItem(position);
	}

	/**
	 * The menu is never shown while the current page is a LocalFilesFragment or FunctionsFragment.
	 */
	public final void toggleMenu() {
		if (currentFragment instanceof LocalFilesFragment || currentFragment instanceof FunctionsFragment) {
			return;
		}
		if (menuPopup.isShowing()) {
			hideMenu();
		} else {
			showMenu();
		}
	}

	public final void showMenu() {
		if (!menuPopup.isShowing()) {
			// The fragment updates its host before the menu appears, presumably so the item
			// visibility matches the page.
			currentFragment.refreshHost();
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				menuPopup.showAtLocation((View) findViewById(R.id.parent),
						Gravity.BOTTOM, 0, 0);
				menuPopup.update();
				transparentTab.setVisibility(View.VISIBLE);
			} else {

				// In portrait the bottom tab strip animates out first, and the popup is shown 300
				// ms later by menuHandler message 1.
				Animation menuExitAnimation = AnimationUtils.loadAnimation(this,
						R.anim.menu_exit);
				bottomTab.setAnimation(menuExitAnimation);
				bottomTab.setVisibility(View.INVISIBLE);
				menuHandler.sendEmptyMessageDelayed(1, 300);
			}
		}
	}

	/**
	 * Closing the menu also ends selection mode. In portrait the bottom tab comes back 300 ms
	 * later through message 2; in landscape the transparent tab is hidden at once.
	 */
	public final void hideMenu() {
		if (menuPopup.isShowing()) {
			currentFragment.exitSelectionMode();
			menuPopup.dismiss();
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				menuHandler.sendEmptyMessageDelayed(2, 300);
			} else {
				transparentTab.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Message 1 shows the popup and removes the bottom strip from the layout; message 2 brings the
	 * strip back and dismisses the popup again if it was reopened during the delay.
	 */
	private Handler menuHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				menuPopup.showAtLocation((View) findViewById(R.id.parent),
						Gravity.BOTTOM, 0, 0);
				menuPopup.update();
				bottomTab.setVisibility(View.GONE);

				break;
			case 2:
				Animation menuEnterAnimation = AnimationUtils.loadAnimation(
						BaseExplorerActivity.this, R.anim.menu_enter);
				bottomTab.setAnimation(menuEnterAnimation);
				bottomTab.setVisibility(View.VISIBLE);
				if (menuPopup.isShowing()) {
					currentFragment.exitSelectionMode();
					menuPopup.dismiss();
				}
				break;
			}
		}
	};

	/**
	 * After a rotation, metrics, layout and slider are recomputed in that order. Because
	 * updateSliderPosition sets initialPage to currentPage, animateSliderTo(currentPage) then
	 * animates from 0 to 0, clearing the offset kept from the old orientation.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		updateScreenMetrics();
		updateOrientationLayout();
		updateSliderPosition();
		animateSliderTo(currentPage);
	}

	/**
	 * Back first closes an open menu; only when no menu is open is it passed to the current
	 * fragment's finishHost.
	 */
	@Override
	public void onBackPressed() {
		if (menuPopup.isShowing()) {
			hideMenu();
		} else {
			currentFragment.finishHost();
		}
	}

	/**
	 * A notice dialog with one OK button whose listener does nothing of its own.
	 */
	public final void showMessageDialog(String msg) {
		OfficeDialog.Builder dialog = new OfficeDialog.Builder(this);
		dialog.setTitle(R.string.explorer_dialog_header_notice);
		dialog.message = msg;
		dialog.setNegativeButton(R.string.explorer_ok,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		OfficeDialog officeDialog = dialog.create();
		officeDialog.show();
	}

	/**
	 * Returns the dialog it shows, so the caller can dismiss it when the work is done.
	 */
	public final OfficeDialog showProgressDialog(String msg) {
		View progressDialogView = getLayoutInflater().inflate(
				R.layout.explorer_progress_dialog, null);
		TextView progressTipView = (TextView) progressDialogView
				.findViewById(R.id.progress_tip);
		progressTipView.setText(msg);
		OfficeDialog.Builder builder = new OfficeDialog.Builder(BaseExplorerActivity.this);
		builder.customView = progressDialogView;
		OfficeDialog progressDialog = builder.create();
		progressDialog.show();
		return progressDialog;
	}

	/**
	 * Dialogs made here are cached by id; the ones that read the selection are removed after use
	 * so the next showDialog builds them again with fresh data.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		// Id 10 is a fixed progress dialog telling the user that files are being loaded.
		case 10:
			View progressDialogView = getLayoutInflater().inflate(
					R.layout.explorer_progress_dialog, null);
			TextView progressTipView = (TextView) progressDialogView
					.findViewById(R.id.progress_tip);
			progressTipView.setText(R.string.explorer_get_files);
			OfficeDialog.Builder builder = new OfficeDialog.Builder(BaseExplorerActivity.this);
			builder.customView = progressDialogView;
			return builder.create();
		case NETWORK_ERROR:
			OfficeDialog.Builder errorBuilder = new OfficeDialog.Builder(this);
			errorBuilder.setTitle(R.string.explorer_dialog_header_notice);
			errorBuilder.message = getString(R.string.explorer_no_network);
			errorBuilder.setNegativeButton(R.string.explorer_ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface,
								int i) {

						}
					});
			return errorBuilder.create();
		case DELETING_ACCOUNT:
			OfficeDialog.Builder deleteAccount = new OfficeDialog.Builder(this);
			deleteAccount.setTitle(R.string.explorer_dialog_delete);
			deleteAccount.setMessage(R.string.explorer_delete_account);
			deleteAccount.setPositiveButton(R.string.explorer_ok,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							currentFragment.onDataChanged();
						}
					});
			deleteAccount.setNegativeButton(R.string.explorer_cancel,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			return deleteAccount.create();
		case RENAME_DIALOG:
			OfficeDialog.Builder rDialog = new OfficeDialog.Builder(this);
			rDialog.setTitle(R.string.explorer_rename);

			View inflate = getLayoutInflater().inflate(
					R.layout.explorer_rename_dialog, null);
			final EditText input = (EditText) inflate
					.findViewById(R.id.rename_input);
			// The old name is read from the first selected file when the dialog is created, with
			// the cursor placed at its end. Cancel removes the dialog so the next rename shows the
			// then-current name.
			String oldName = currentFragment.getSelectedFiles().get(0).name;
			input.setText(oldName);
			input.setSelection(oldName.length());

			rDialog.customView = inflate;
			rDialog.setPositiveButton(R.string.explorer_ok,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							String newName = input.getText().toString();
							currentFragment.renameFile(newName);
						}
					});
			rDialog.setNegativeButton(R.string.explorer_cancel,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							removeDialog(RENAME_DIALOG);
						}
					});
			return rDialog.create();
		case FILE_INFO_DIALOG:
			OfficeDialog.Builder infoBuilder = new OfficeDialog.Builder(this);
			View infoView = getLayoutInflater().inflate(
					R.layout.explorer_dialog_file_info, null);
			TextView nameView = (TextView) infoView
					.findViewById(R.id.public_office_dialog_fileinfo_name);
			TextView typeView = (TextView) infoView
					.findViewById(R.id.public_office_dialog_fileinfo_type);
			TextView locationView = (TextView) infoView
					.findViewById(R.id.public_office_dialog_fileinfo_location);
			TextView sizeView = (TextView) infoView
					.findViewById(R.id.public_office_dialog_fileinfo_size);
			TextView lastModifiedView = (TextView) infoView
					.findViewById(R.id.public_office_dialog_fileinfo_lastmodified);

			// File info describes the first selected entry only.
			FileItem item = currentFragment.getSelectedFiles()
					.get(0);

			if (item != null) {
				String path = item.name;
				String type;
				String size;
				String lastModified = null;
				String location;

				if (item.isDirectory()) {
					type = getString(R.string.explorer_folder);
					// A folder that is itself selected shows an unknown size; otherwise its size
					// comes from FileUtils.folderSize.
					if (item.isSelected()) {
						size = getString(R.string.explorer_file_unknown);
					} else {
						size = ExplorerUtils.formatSize(FileUtils.folderSize(item));
					}

				} else {
					size = ExplorerUtils.formatSize(item.getSize());

					// The type is the matching extension after lowercasing, so "Report.DOCX"
					// becomes ".docx"; names with none of the listed endings get the fixed
					// fallback text.
					String temp = item.name.toLowerCase();
					if (temp.endsWith(".doc")) {
						type = ".doc";
					} else if (temp.endsWith(".docx")) {
						type = ".docx";
					} else if (temp.endsWith(".ppt")) {
						type = ".ppt";
					} else if (temp.endsWith(".pptx")) {
						type = ".pptx";
					} else if (temp.endsWith(".pps")) {
						type = ".pps";
					} else if (temp.endsWith(".ppsx")) {
						type = ".ppsx";
					} else if (temp.endsWith(".xls")) {
						type = ".xls";
					} else if (temp.endsWith(".xlsx")) {
						type = ".xlsx";
					} else if (temp.endsWith(".pdf")) {
						type = ".pdf";
					} else if (temp.endsWith(".chm")) {
						type = ".chm";
					} else if (temp.endsWith(".mht")) {
						type = ".mht";
					} else if (temp.endsWith(".dot")) {
						type = ".dot";
					} else {
						type = "Unkown";
					}
				}
				// When the item has an image URL, that text is shown in the last-modified field;
				// otherwise the formatted date is shown.
				if (item.getImageUrl() == null) {
					lastModified = FileUtils.formatDate(item);
				} else {
					lastModified = item.getImageUrl();
				}

				location = item.getParent();

				nameView.setText(path);
				typeView.setText(type);
				locationView.setText(location);
				sizeView.setText(size);
				sizeView.setGravity(Gravity.CENTER);
				lastModifiedView.setText(lastModified);
			}

			infoBuilder.title = getResources().getString(
					R.string.explorer_dialog_header_file_info);
			infoBuilder.customView = infoView;
			String okText = getResources().getString(R.string.explorer_ok);
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Removing the dialog on OK makes the next file-info request describe the new
					// selection instead of the cached one.
					removeDialog(FILE_INFO_DIALOG);
				}
			};
			infoBuilder.positiveText = okText;
			infoBuilder.positiveListener = listener;

			OfficeDialog infoDialog = infoBuilder.create();

			return infoDialog;

		case DELETE_LOCAL_FILE:
			OfficeDialog.Builder deleteSource = new OfficeDialog.Builder(this);
			deleteSource.setTitle(R.string.explorer_dialog_header_delete_file);
			deleteSource.setMessage(R.string.explorer_dialog_msg_delete_or_remove);
			deleteSource.setPositiveButton(R.string.explorer_dialog_remove_from_list,new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					currentFragment.onBackPressed();
					dialog.dismiss();
				}
			});
			deleteSource.setNegativeButton(R.string.explorer_dialog_delete,new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					currentFragment.onDataChanged();
				}
			});
			return deleteSource.create();
		case DELETE_CLOUD_FILE:
			OfficeDialog.Builder starByMeSource = new OfficeDialog.Builder(this);
			starByMeSource.setTitle(R.string.explorer_dialog_header_delete_file);
			starByMeSource.setMessage(R.string.explorer_dialog_msg_delete_or_remove);
			starByMeSource.setPositiveButton(R.string.explorer_dialog_remove_star,new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					currentFragment.onBackPressed();
					dialog.dismiss();
				}
			});
			starByMeSource.setNegativeButton(R.string.explorer_dialog_delete,new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					currentFragment.onDataChanged();
				}
			});
			return starByMeSource.create();
		case DELETE_SOURCE:
			OfficeDialog.Builder deleteSourceDialog = new OfficeDialog.Builder(
					this);
			deleteSourceDialog.setTitle(R.string.explorer_dialog_delete);
			deleteSourceDialog.setMessage(R.string.explorer_dialog_msg_delete);
			deleteSourceDialog.setPositiveButton(R.string.explorer_ok,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							currentFragment.onDataChanged();
						}
					});
			deleteSourceDialog.setNegativeButton(R.string.explorer_cancel,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			return deleteSourceDialog.create();
		// Creating this dialog also assigns the progress views and uploadDialog that uploadFile
		// writes to. They stay valid only until removeDialog, after which the next showDialog
		// builds a new set.
		case UPLOAD_DIALOG:
			OfficeDialog.Builder uploadBuilder = new OfficeDialog.Builder(
					BaseExplorerActivity.this);
			uploadBuilder.setIcon(R.drawable.explorer_cloud_icon_box);
			uploadBuilder.setTitle(R.string.explorer_upload_title);
			View dialogView = getLayoutInflater().inflate(
					R.layout.explorer_dialog_download, null);
			uploadFileNameView = (TextView) dialogView.findViewById(R.id.file);
			uploadProgressBar = (ProgressBar) dialogView
					.findViewById(R.id.progress);
			uploadSizeView = (TextView) dialogView.findViewById(R.id.size);
			uploadPercentView = (TextView) dialogView.findViewById(R.id.percent);
			uploadBuilder.customView = dialogView;
			uploadDialog = uploadBuilder.create();
			uploadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					dialog.cancel();
				}
			});
			return uploadDialog;
		default:
			return super.onCreateDialog(id);
		}
	}

	/**
	 * Dialog ids for showDialog, removeDialog and onCreateDialog. They must stay distinct from
	 * each other and from the literal id 10, but they share no space with the request code 2 used
	 * in onActivityResult.
	 */
	public static final int NETWORK_ERROR = 100;
	protected static final int RENAME_DIALOG = 11;
	protected static final int FILE_INFO_DIALOG = 6;
	protected static final int DELETE_LOCAL_FILE = 2;
	private static final int DELETE_CLOUD_FILE = 3;
	protected static final int DELETE_SOURCE = 8;
	protected static final int DELETING_ACCOUNT = 9;
	private static final int UPLOAD_DIALOG = 140;

	/**
	 * Each lifecycle callback forwards to the matching Analytics session call after the framework
	 * call, so sessions follow the activity's visible and foreground state.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		Analytics.pauseSession(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Analytics.resumeSession(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Analytics.startSession(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Analytics.stopSession(this);
	}

}
