/*
 * Runs the slide viewer hosted by PowerPointActivity: it takes the document path from the intent,
 * builds a DocumentSession, and shows slides in a PresentationView with a page counter, a notes
 * drawer and a thumbnail strip. The session reports back through onDocumentReady or
 * onDocumentException; on ready, the UI thread sets up a SlideShowNavigator and a background
 * thread renders one PNG per slide into temp files for the strip. Navigation state lives in
 * firstSlide, lastSlide and currentSlide, which gotoSlide, isVisible (one slide forward) and
 * isEditable (one slide back) all update. On finish a preview of the current view may be written
 * and its path broadcast.
 */
package com.lanrobex.office.powerpoint;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.google.common.base.Preconditions;
import com.lanrobex.office.analytics.Analytics;
import com.lanrobex.office.error.ErrorDisplay;
import com.lanrobex.office.powerpoint.view.PresentationView;
import com.lanrobex.office.powerpoint.view.SlideShowNavigator;
import com.lanrobex.office.powerpoint.view.SlideView;
import com.lanrobex.office.powerpoint.view.render.RenderContext;
import com.lanrobex.office.powerpoint.view.render.SlideThumbnailRenderer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import proguard.annotation.Keep;

@Keep
public class PowerPointActivityContent extends ActivityContent implements
        DocumentSessionStatusListener, ZoomAndNavigationListener,
        StateQuery {
    /**
     * Only the first and last entries are read, so isValidScale accepts 75 through 300 percent.
     */
    private static final int[] zoomLevels = {75, 100, 125, 150, 200, 300};
    DocumentSession session;
    SlideShowNavigator navigator;
    ThumbnailAdapter thumbnailAdapter;
    SlidingDrawer noteDrawer;
    ImageView loadingView;

    private PresentationView presentationView;
    /**
     * Zoom in percent; set to 100 in onCreate and divided by 100 in applyScale.
     */
    private int scalePercent;
    /**
     * These are slide numbers, not list positions, and stay at -1 until onDocumentReady fills
     * them.
     */
    int currentSlide;
    int firstSlide;
    int lastSlide;
    private AdapterView<ListAdapter> navigateBox;
    private CheckBox thumbnailToggle;
    private TextView pageText;
    private TextView noteText;
    private SpannableStringBuilder defaultNote;
    /**
     * Grows on the UI thread by one entry per slide in slide order, with null where a slide failed
     * to render, so a list position plus firstSlide gives the slide number.
     */
    List<String> thumbnailPaths = new ArrayList<String>();
    /**
     * The thumbnail thread holds this for each slide it renders, and onDestroy briefly takes it
     * before ending the session.
     */
    Object lock = new Object();

    private File file;

    /**
     * Destination of the preview PNG written in saveThumbnail; stays null unless the intent gave a
     * writable path and positive width and height.
     */
    private File thumbnailFile;
    private int thumbnailWidth;
    private int thumbnailHeight;

    @Keep
    public PowerPointActivityContent(IActivity activity)
    {
        super(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = activity.getIntent();
        Uri uri = intent.getData();
        File file = null;
        // A data URI wins; without one the "ppt_file" extra must supply the path, otherwise
        // creation fails with IllegalArgumentException.
        if(null == uri)
        {
            String filePath = intent.getStringExtra("ppt_file");
            if(null != filePath)
            {
                file = new File(filePath);
            }

            if(null == file)
            {
                if (null != savedInstanceState)
                {
                    throw new IllegalArgumentException();
                }
                else
                {
                    throw new IllegalArgumentException();
                }
            }
        }
        else
        {
            file = new File(uri.getPath());
        }

        this.file = file;

        HashMap<String, String> properties = new HashMap<String, String>();
        properties.put("__FILE_SIZE__", Analytics.sizeRange(file.length()));
        String fileName = file.getName();
        // For example "deck.PPTX" is logged with type ".pptx", keeping the dot; a name with no dot
        // is logged as "unknow".
        int index = fileName.lastIndexOf('.');
        if(index == -1)
        {
            properties.put("__FILE_TYPE__", "unknow");
        }
        else
        {
            properties.put("__FILE_TYPE__", fileName.substring(index).toLowerCase(Locale.US));
        }
        Analytics.logEvent(getActivity(), Analytics.Product.PPT, Analytics.EventKind.Open, properties);

        activity.setTitle(fileName);

        String bitmapPath = intent.getStringExtra("bitmapPath");
        int bitmapWidth = intent.getIntExtra("bitmapWidth", 0);
        int bitmapHeigth = intent.getIntExtra("bitmapHeigth", 0);
        if (bitmapPath != null && bitmapWidth > 0 && bitmapHeigth > 0) {
            File tempFile = new File(bitmapPath);
            // A missing file is created first so canWrite can be tested; if creation fails,
            // canWrite is false and no preview will be written.
            if (!tempFile.exists())
                try {
                    tempFile.createNewFile();
                } catch (IOException e) {
                }
            if (tempFile.canWrite()) {
                this.thumbnailFile = tempFile;
                this.thumbnailWidth = bitmapWidth;
                this.thumbnailHeight = bitmapHeigth;
            }
        }

        setContentView(getLayoutId("powerpoint_main"));
        // Reset before openDocument so the view starts at 100 percent and no slide is current yet.
        scalePercent = 100;
        firstSlide = -1;
        lastSlide = -1;
        currentSlide = -1;
        defaultNote = new SpannableStringBuilder();
        int defaultNoteResId = getStringId("ppt_note_no_note");
        String defaultNoteText = activity.getText(defaultNoteResId).toString();
        defaultNote.append(defaultNoteText);
        // The gray span covers the whole placeholder text, and it is shown whenever a slide has no
        // note.
        defaultNote.setSpan(new ForegroundColorSpan(Color.GRAY), 0, defaultNoteText.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        openDocument(this.file);
    }

    /**
     * Rebuilds the viewer UI from the current layout, then either starts a new session or
     * redisplays the existing one. When session is already set, as after a configuration change,
     * file is not read, and the existing navigator and currentSlide are shown again.
     */
    private void openDocument(File file) {
        LinearLayout content = (LinearLayout) findViewById(getViewId("slide_content_wrapper"));
        // Drops any PresentationView from an earlier layout before the new one is added.
        content.removeAllViews();
        presentationView = new PresentationView(getActivity(), null);
        content.addView(presentationView);
        presentationView.enableMultiTouchScale(this);
        presentationView.setSlideRequestListener(this);
        presentationView.enableAutoFixScreen();
        // Resources are looked up by name at run time; getIdentifier returns 0 when a name is not
        // found.
        int backgroundId = context.getResources().getIdentifier("ppt_stage_bg", "drawable", context.getPackageName());
        presentationView.setBackgroundResource(backgroundId);

        loadingView = (ImageView) findViewById(getViewId("slide_loading"));
        int loadingId = context.getResources().getIdentifier("ppt_loading", "anim", context.getPackageName());
        Animation anim = AnimationUtils.loadAnimation(getActivity(), loadingId);
        LinearInterpolator lin = new LinearInterpolator();
        anim.setInterpolator(lin);
        loadingView.startAnimation(anim);

        pageText = (TextView) findViewById(getViewId("slide_page"));
        pageText.setClickable(false);
        pageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoDialog dialog = null;
                GotoDialog.Builder builder = new GotoDialog.Builder(v.getContext());
                builder.setNegativeButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton("", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Text that is not a number is ignored, an out-of-range number makes
                            // gotoSlide show a toast, and the dialog is dismissed in every case.
                            int pageNo = Integer.parseInt(((GotoDialog) dialog)
                                    .getInputServer().getEditableText()
                                    .toString());
                            gotoSlide(pageNo);
                        } catch (NumberFormatException ex) {
                        } finally {
                            dialog.dismiss();
                        }
                    }
                });
                dialog = builder.create();
                dialog.show();
            }
        });
        // Whichever of the two strip ids the current layout contains is used; if it has neither,
        // the check below throws.
        navigateBox = (AdapterView<ListAdapter>) findViewById(getViewId("slide_image_navigate_box_hoz"));
        if (navigateBox == null)
            navigateBox = (AdapterView<ListAdapter>) findViewById(getViewId("slide_image_navigate_box_ver"));
        Preconditions.checkNotNull(navigateBox);
        thumbnailAdapter = new ThumbnailAdapter(thumbnailPaths);
        navigateBox.setAdapter(thumbnailAdapter);
        navigateBox
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Positions start at zero, so position 0 is firstSlide.
                        gotoSlide(firstSlide + position);
                    }
                });

        thumbnailToggle = (CheckBox) findViewById(getViewId("slide_thumbnail_btn"));
        // The toggle is optional in the layout; when present it shows or hides the strip.
        if (thumbnailToggle != null)
            thumbnailToggle
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            if (isChecked)
                                navigateBox.setVisibility(View.VISIBLE);
                            else
                                navigateBox.setVisibility(View.GONE);
                        }
                    });

        noteDrawer = (SlidingDrawer) findViewById(getViewId("slide_note_container"));
        noteText = (TextView) findViewById(getViewId("slide_note_content"));
        noteText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so touches on the note text are taken only
                // while the drawer is open.
                return noteDrawer.isOpened();
            }
        });

        // onSessionEnded clears session, so a null here means a fresh session has to be built.
        if (session == null) {
            Context appContext = getActivity().getApplicationContext();
            try {
                DocumentSessionBuilder builder = new AndroidDocumentSessionBuilder(file, appContext).setSessionStatusListener(this);
                session = builder.build();
                session.startSession();
            } catch (Exception e) {
                // A partly started session is ended before the error screen is shown.
                if (session != null)
                    session.endSession();
                ErrorDisplay.handleError(getActivity(), e);
            }
        } else {
            // A non-null navigator means onDocumentReady already ran for this session, so the
            // loading state is cleared at once.
            if (navigator != null) {
                loadingView.clearAnimation();
                loadingView.setVisibility(View.GONE);
                noteDrawer.setVisibility(View.VISIBLE);
                pageText.setClickable(true);
            }
            // Posting from a new thread puts the redraw on the UI thread as a later message, after
            // openDocument has returned and the new views are attached.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (navigator != null) {
                                showSlide(currentSlide);
                                applyScale();
                            }

                        }
                    });

                }
            }).start();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Analytics.startSession(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the current slide when the activity comes back to the front.
        presentationView.invalidate();
        Analytics.resumeSession(getActivity());
    }

    @Override
    public void onPause() {
        Analytics.pauseSession(getActivity());
        super.onPause();
    }

    @Override
    public void onStop() {
        Analytics.stopSession(getActivity());
        super.onStop();
    }

    @Override
    public void finish() {
        // The preview is written before the broadcast so isCreateBitmap reports whether the file
        // was actually written.
        boolean success = saveThumbnail();
        Intent intent = new Intent("notify.recent.file");
        intent.putExtra("filePath", activity.getIntent().getStringExtra("ppt_file")); // the document, not its temp copy
        intent.putExtra("thumbnailPath", thumbnailFile == null ? null
                : thumbnailFile.getAbsolutePath());
        intent.putExtra("isCreateBitmap", success);
        activity.sendBroadcast(intent);
        super.finish();
    }

    @Override
    public void onDestroy() {
        synchronized (lock) { // Wait for thumbnail generator to quit.
        }
        if (session != null)
            session.endSession();
        super.onDestroy();
    }

    @SuppressLint("NewApi")
    private boolean saveThumbnail() {
        boolean result = false;
        if (thumbnailFile != null && session != null
                && presentationView != null
                && presentationView.getContentView() != null) {
            Bitmap bitmap = presentationView.getCapture(1);
            try {
                if (bitmap != null) {
                    Bitmap thumbnail = null;
                    // On SDK 8 and later the capture is stretched to exactly thumbnailWidth by
                    // thumbnailHeight; the other branch uses ThumbnailUtils.extractThumbnail,
                    // which scales and center-crops.
                    if (Build.VERSION.SDK_INT >= 8)
                        thumbnail = Bitmap.createScaledBitmap(bitmap,
                                thumbnailWidth, thumbnailHeight, true);
                    else
                        thumbnail = ThumbnailUtils.extractThumbnail(bitmap,
                                thumbnailWidth, thumbnailHeight);
                    // The full-size capture is recycled as soon as the scaled copy exists and is
                    // not used after this.
                    bitmap.recycle();
                    if (thumbnail != null) {
                        FileOutputStream thumbnailOut = new FileOutputStream(
                                thumbnailFile);
                        thumbnail.compress(Bitmap.CompressFormat.PNG, 100, thumbnailOut);
                        thumbnail.recycle();
                        thumbnailOut.flush();
                        thumbnailOut.close();
                        result = true;
                    }
                }
            } catch (Throwable t) {
            }
        }
        return result;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The layout is inflated again so resources for the new configuration apply; openDocument
        // then rebuilds the views around the existing session, which is why it is passed no file.
        setContentView(getLayoutId("powerpoint_main"));
        openDocument(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void onDocumentProgressChanged(int progress) {
    }

    @Override
    public void onSessionStarted() {
    }

    @Override
    public void onDocumentReady() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        {
                            // These locals shadow the navigator and firstSlide fields, so the
                            // thread gets its own navigator and renderer and never writes the UI's
                            // state.
                            PresentationContext context = session
                                    .getPPTContext();
                            SlideShowNavigator navigator = new SlideShowNavigator(
                                    context);
                            RenderContext ctx = new SlideThumbnailRenderer(
                                    context);
                            int firstSlide = navigator.getFirstSlideNumber();
                            int slideCnt = navigator.getSlideCount();
                            float slideHeight = navigator
                                    .getSlideFullHeight(ctx);
                            // fit each slide into the thumbnail height
                            ctx.setScale(ctx.getDpi() * 64.0f / 160.0f
                                    / slideHeight);
                            // Covers slide numbers firstSlide through firstSlide + slideCnt - 1,
                            // the same range the UI uses for lastSlide.
                            for (int i = firstSlide; i < firstSlide + slideCnt; i++) {
                                synchronized (lock) {
                                    // Checked under the lock so no new slide starts rendering once
                                    // the activity is finishing.
                                    if (isFinishing())
                                        break;
                                    String path = null;
                                    try {
                                        SlideView slide = navigator
                                                .navigateToSlide(ctx, i);
                                        Bitmap bitmap = slide.getCapture();

                                        File temp = context.tempFiles.createTempFile("ppt", ".png");
                                        FileOutputStream out = new FileOutputStream(temp);
                                        try {
                                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                                        } finally {
                                            out.close();
                                        }
                                        bitmap.recycle();
                                        path = temp.getAbsolutePath();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Called even after a failure, adding null, so each list
                                    // position still matches its slide number.
                                    addThumbnail(path);
                                }
                            }
                        }
                    }

                    // Adds to the list and notifies the adapter on the UI thread, since the list
                    // and adapter are not touched from the worker thread.
                    private void addThumbnail(final String path) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                thumbnailPaths.add(path);
                                thumbnailAdapter.notifyDataSetChanged();

                            }
                        });
                    }
                }).start();

                navigator = new SlideShowNavigator(session.getPPTContext());
                firstSlide = navigator.getFirstSlideNumber();
                // For example, a first slide of 1 and 10 slides give lastSlide 10 and currentSlide
                // 0.
                lastSlide = firstSlide + navigator.getSlideCount() - 1;
                // Starting one below the first slide lets the isVisible call below step forward
                // onto the first slide and show it.
                currentSlide = navigator.getFirstSlideNumber() - 1;
                loadingView.clearAnimation();
                loadingView.setVisibility(View.GONE);
                noteDrawer.setVisibility(View.VISIBLE);
                thumbnailAdapter.firstPageNumber = firstSlide;
                thumbnailAdapter.notifyDataSetChanged();
                isVisible();
            }
        });

    }

    @Override
    public void onDocumentException(final Exception ex) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The failure goes to the error screen on the UI thread, preferring the cause when
                // there is one.
                Throwable t = ex.getCause();
                ErrorDisplay.handleError(getActivity(), t != null ? t : ex);
            }
        });
    }

    @Override
    public void onSessionEnded() {
        // Once this runs, onDestroy skips endSession and the next openDocument builds a new
        // session.
        session = null;
    }

    private void applyScale() {
        // For example, a scalePercent of 150 is sent as 1.5.
        presentationView.notifyScale(scalePercent / 100f);
    }

    /**
     * Callers set currentSlide before calling this, because the counter is drawn from currentSlide
     * and lastSlide rather than from page.
     */
    private void showSlide(int page) {
        SlideView view = navigator.navigateToSlide(
                presentationView.getGraphicsContext(), page);
        // Only the first slide put into an empty view gets the stored scale applied here.
        boolean suggestScale = presentationView.getContentView() == null;
        presentationView.setContentView(view);
        pageText.setText(currentSlide + "/" + lastSlide);
        if (suggestScale)
            applyScale();

        // Start to display slide notes
        SpannableStringBuilder note = view.getNote();
        if (note == null) {
            noteText.setText(defaultNote);
        } else
            noteText.setText(note);

        // For example, slide 5 with a firstSlide of 1 selects position 4.
        int selctedPosition = page - firstSlide;
        navigateBox.setSelection(selctedPosition);
    }

    /**
     * Both ends of the range are inclusive; nothing happens before the navigator exists.
     */
    void gotoSlide(int slideNumber) {
        if (navigator != null) {
            if (firstSlide <= slideNumber && lastSlide >= slideNumber) {
                currentSlide = slideNumber;
                showSlide(slideNumber);
            } else {
                Toast.makeText(getActivity(), getStringId("ppt_navigate_no_slide"),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final boolean isValidScale(float scale) {
        // The cast truncates: 0.749 gives 74 and is rejected, while 3.0 gives 300 and is accepted.
        int scalePercent = (int) (scale * 100);
        if (scalePercent >= zoomLevels[0]
                && scalePercent <= zoomLevels[zoomLevels.length - 1]) {
            return true;
        }
        return false;
    }

    @Override
    public final void setScale(float scale) {
        // Stores the value without a range check; it takes effect the next time applyScale runs.
        scalePercent = (int) (scale * 100);
    }

    @Override
    public final boolean isVisible() {
        boolean result = false;
        if (navigator != null) {
            if (lastSlide > currentSlide) {
                result = true;
                showSlide(++currentSlide);
            } else
                Toast.makeText(getActivity(), getStringId("ppt_navigate_no_next"),
                        Toast.LENGTH_SHORT).show();
        }
        return result;
    }

    @Override
    public final boolean isEditable() {
        boolean result = false;
        if (navigator != null) {
            if (firstSlide < currentSlide) {
                result = true;
                showSlide(--currentSlide);
            } else
                Toast.makeText(getActivity(), getStringId("ppt_navigate_no_prev"),
                        Toast.LENGTH_SHORT).show();
        }
        return result;
    }

}
