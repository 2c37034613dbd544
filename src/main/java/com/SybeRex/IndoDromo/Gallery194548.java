/*
 * Shows a scrolling grid of gallery photos stored as app assets, opens a detail screen when one is
 * tapped, and offers "set as wallpaper" and "share" from a long-press menu. The adapter builds
 * thumbnail rows, and each holder sends taps to openPhotoDetail and puts the adapter position into
 * the context menu item id. onContextItemSelected reads that position back and either shares an
 * asset content Uri or, once storage permission is held, runs setAsWallpaper. setAsWallpaper
 * either streams the asset to WallpaperManager or exports it through exportPhoto and hands a
 * MediaStore Uri to a chooser. wallpaperPending is set before a direct set and cleared by the
 * receiver registered in onCreate, which shows the success toast.
 */
package com.SybeRex.IndoDromo;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Serves as its own ItemClickListener, so thumbnail taps from the static nested holder reach
 * openPhotoDetail on this activity.
 */
public class Gallery194548 extends AndromoActivity implements ItemClickListener {

    /**
     * True between starting a direct wallpaper set and the next ACTION_WALLPAPER_CHANGED
     * broadcast, so the success toast appears only for changes this screen started.
     */
    private boolean wallpaperPending = false;

    /**
     * Static so the static nested ThumbnailHolder can read these flags when it decides whether to
     * attach a context menu and which entries to add.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private static boolean shareEnabled = true;

    private static ParentChecker parentChecker = new ParentChecker();

    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    private int selectedPosition = -1;

    /**
     * Holds the request code passed from the rationale dialog; it is set to 2 so that
     * onRequestPermissionsResult's case 2 handles the answer.
     */
    int permissionRequestCode;
    /**
     * Carries the photo position across the asynchronous permission request, so setAsWallpaper
     * gets the same photo after the user grants access.
     */
    private int pendingItemId;

    /**
     * Both are computed from the display size in onCreate; zero only means onCreate has not run
     * yet.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;

    /**
     * 1 selects a grid with spacing decoration; 0 or any other value selects a single-column list.
     */
    private int layoutMode = 1;

    /**
     * -1 means not yet resolved; onCreate fills it from the theme only in that case.
     */
    int customWindowColor = -1;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    GalleryAdapter adapter;

    private Uri exportPhoto(int position, boolean isWallpaper) {

        String assetPath = getAssetPath(position);

        Uri targetUri = null;

        // An empty asset path means the photo array has no entry for this position, so nothing is
        // exported.
        if (assetPath != "") {

            Uri uri = Uri.parse(assetPath);

            if (uri != null) {

                String lastSegment = uri.getLastPathSegment();

                String filename = lastSegment;
                String extension = (lastSegment != null && lastSegment.contains(".")) ? lastSegment.substring(lastSegment.lastIndexOf(".")) : ".jpg";

                if (isWallpaper) {

                    if (lastSegment != null && lastSegment.contains(".")) {
                        extension = lastSegment.substring(lastSegment.lastIndexOf("."));
                        filename = "wallpaper";
                    } else {
                        filename = "wallpaper";
                        extension = ".jpg";
                    }

                } else {
                    if (lastSegment == null || "".equals(lastSegment)) {
                        filename = "image";
                        extension = ".jpg";
                    }

                }

                File targetFile = null;

                File directory;
                // API 8 and up has a public Pictures directory; older devices build the same
                // folder by hand under external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Roof Sketch Design");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Roof Sketch Design");
                }

                // mkdirs creates any missing parents, so the target folder exists before the copy
                // opens a stream into it.
                if (!directory.exists()) {
                    directory.mkdirs();
                }

                String path = directory.getAbsolutePath();

                if (path != null) {
                    path = uniqueFilePath(path, filename, extension);
                }

                if (path != null) {
                    targetUri = Uri.parse(path);
                    if (targetUri != null)
                        targetFile = new File(targetUri.getPath());
                }

                // targetUri is already set at this point, so the caller gets it back whether or
                // not the copy below succeeds; a failed copy is removed and the failure shown.
                if (targetFile != null) {
                    try {
                        AssetFileDescriptor afd;
                        // openFd needs the asset to be stored uncompressed in the package,
                        // otherwise it throws IOException and the catch below runs.
                        afd = this.getResources().getAssets().openFd(assetPath);

                        copyAssetToFile(afd, targetFile);

                        // The scan broadcast lets the gallery and the MediaStore lookup in
                        // setAsWallpaper see the new file.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScanIntent.setData(targetUri);
                        this.sendBroadcast(mediaScanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Deleting the partial file keeps a broken image out of the Pictures
                        // folder and frees its name for the next uniqueFilePath call.
                        targetFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        return targetUri;
    }

    private static String uniqueFilePath(String directory, String filename, String extension) {
        String uniqueName = filename + extension;

        File uniqueFile = new File(directory, uniqueName);
        int counter = 0;

        while (uniqueFile.exists()) {
            counter++;
            uniqueName = filename + counter + extension;
            uniqueFile = new File(directory, uniqueName);
        }

        return "file://" + directory + File.separator + uniqueName;
    }

    /**
     * Streams the asset into dstFile through 8 KB buffered copies until read returns -1. Both
     * streams are closed in finally even when the copy fails, and errors from the copy or from
     * close are printed and rethrown to the caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File dstFile) throws IOException {

        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {

            byte[] buffer = new byte[8192];
            int read;

            inputStream = new BufferedInputStream(afd.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(dstFile));

            // The write uses only the count returned by read, so the last chunk, which is usually
            // shorter than 8192 bytes, is not padded with stale buffer bytes.
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw e;

        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
                if (outputStream != null)
                    outputStream.close();

            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a grid position to a path under the gallery's asset folder, using the photo_files
     * array. The adapter shows thumbnails from photo_index_files, so the two arrays are indexed in
     * parallel. It returns "" when the entry at that position is empty.
     */
    private String getAssetPath(int position) {
        Resources res = this.getResources();

        String assetPath;

        String[] photoSources = res.getStringArray(R.array.Gallery194548_photo_files);
        if (!"".equals(photoSources[position])) {
            assetPath = "Gallery194548/gallery_930161_811309_194548" + "/" + photoSources[position];
        } else {
            assetPath = "";
        }

        return assetPath;
    }

    /**
     * Sets the photo at this position as wallpaper; does nothing when wallpaper is disabled. Below
     * API 9, unless WallpaperSupport asks for the intent, the asset stream goes straight to
     * WallpaperManager. Otherwise the photo is exported, given a MediaStore content Uri and
     * offered through an ACTION_ATTACH_DATA chooser. If no activity takes that, the wallpaper
     * chooser is tried, then setting it directly.
     */
    private void setAsWallpaper(int position) {
        if (wallpaperEnabled) {
            // The direct path is used only below API 9, and only when WallpaperSupport does not
            // ask for the intent route.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.useSetAsIntent()) { // set directly

                String assetPath = getAssetPath(position);

                if (assetPath != "") {

                    try {
                        // Set before setStream because the system may send the wallpaper-changed
                        // broadcast while this method is still running.
                        wallpaperPending = true;

                        InputStream inputStream = this.getResources().getAssets().open(assetPath);
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        try {
                            wallpaperManager.setStream(inputStream);
                        } finally {
                            inputStream.close();
                        }

                        // Log wallpaper setting
                        getActivityTitleForAnalytics();
                        Analytics.logEventWithLabel("Photo", "Set as wallpaper", assetPath);
                        Analytics.logEvent("Photo", "Set as wallpaper");
                    } catch (IOException e) {
                        // Cleared on failure so that a later unrelated wallpaper change does not
                        // show a success toast.
                        wallpaperPending = false;

                        Toast toast = Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
                        toast.show();
                    }

                }

                return;
            }

            if (wallpaperEnabled) {

                String assetPath = getAssetPath(position);

                if (assetPath != "") {

                    // Inside this branch wallpaperEnabled is true, so the export always uses the
                    // "wallpaper" base name.
                    Uri fileUri = exportPhoto(position, wallpaperEnabled);

                    File tempFile = new File(fileUri.getPath());

                    // get a content uri for the file
                    Uri imageContentUri = null;

                    String filePath = tempFile.getAbsolutePath();
                    ContentResolver resolver = this.getContentResolver();
                    // Looks for an existing MediaStore row whose DATA column equals the exported
                    // file path, so that a photo already indexed by the scanner is reused.
                    Cursor cur = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
                    if (cur != null && cur.moveToFirst()) {
                        int id = cur.getInt(cur.getColumnIndex(MediaStore.MediaColumns._ID));
                        imageContentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (tempFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, filePath);
                        imageContentUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (cur != null)
                        cur.close();

                    if (imageContentUri != null) {

                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(imageContentUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // Receiving apps get read and write grants on the content Uri, so a
                        // wallpaper or crop app can open the image.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        String title = getResources().getString(R.string.set_as_chooser_title);
                        Intent chooserIntent = Intent.createChooser(intent, title);
                        // The chooser is started with NEW_TASK.
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        // Record photo set as analytics event
                        getActivityTitleForAnalytics();
                        Analytics.logEventWithLabel("Photo", "Set picture as", assetPath);
                        Analytics.logEvent("Photo", "Set picture as");

                        try {
                            startActivity(chooserIntent);
                        } catch (ActivityNotFoundException e) {

                            // Used only when no activity handles ACTION_ATTACH_DATA: the system
                            // wallpaper chooser is tried first, and returning here skips the
                            // direct set.
                            if (WallpaperSupport.hasWallpaperChooser()) { // use the Wallpaper Chooser

                                WallpaperSupport.showWallpaperChooser(this);
                                return;

                            }

                            // fall back to setting straight away
                            try {
                                if (assetPath != "") {

                                    try {
                                        wallpaperPending = true;
                                        InputStream inputStream = this.getResources().getAssets().open(assetPath);
                                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                        try {
                                            wallpaperManager.setStream(inputStream);
                                        } finally {
                                            inputStream.close();
                                        }

                                        // Log wallpaper setting
                                        getActivityTitleForAnalytics();
                                        Analytics.logEventWithLabel("Photo", "Set as wallpaper", assetPath);
                                        Analytics.logEvent("Photo", "Set as wallpaper");
                                    } catch (IOException e1) {
                                        wallpaperPending = false;

                                        Toast toast = Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
                                        toast.show();

                                    }
                                }
                            } catch (NullPointerException npe) {
                                // ignored
                            }

                        }

                    }

                }
            }
        }
    }

    @Override
    public void openPhotoDetail(int position) {
        Class<?> c = null;

        try {
            c = Class.forName("com.SybeRex.IndoDromo.Gallery194548_Content");
            Intent i = new Intent(this, c);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            i.putExtra("index_position", position);
            ActivityLauncher.launch(this, i);
        } catch (ClassNotFoundException e) {
        }

    }

    /**
     * Binds one square thumbnail per entry of photo_index_files and hands taps and long-presses to
     * the given listener. Thumbnails are fetched through the shared ImageLoader instance.
     */
    public static final class GalleryAdapter extends RecyclerView.Adapter {

        private ItemClickListener clickListener;

        private final LayoutInflater inflater;

        private ImageLoader imageLoader = null;

        int photoFilesArrayRes = R.array.Gallery194548_photo_index_files;
        String[] photoFiles;
        Resources resources;

        private int thumbnailSize;

        public GalleryAdapter(Context context, int thumbnailSize, ItemClickListener clickListener) {
            inflater = LayoutInflater.from(context);

            imageLoader = ImageLoader.getInstance(context);

            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesArrayRes);

            this.thumbnailSize = thumbnailSize;

            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            ThumbnailHolder viewHolder = (ThumbnailHolder) holder;
            if (viewHolder != null) {

                if (viewHolder.thumbnail != null) {
                    // The thumbnail path is built from the same asset folder that getAssetPath
                    // uses, but it takes the file name from the index array.
                    String photoPath = "Gallery194548/gallery_930161_811309_194548" + "/" + photoFiles[position];

                    ImageLoadTask task = new ImageLoadTask(viewHolder.thumbnail, photoPath);

                    // The tag marks the view as waiting for this path. It is cleared only when the
                    // loader returns a drawable at once, and otherwise it stays for the
                    // ImageLoadTask.
                    viewHolder.thumbnail.setTag(photoPath);

                    BitmapDrawable drawable = imageLoader.loadDrawable(photoPath, task);
                    if (drawable != null) {
                        viewHolder.thumbnail.setImageDrawable(drawable);
                        viewHolder.thumbnail.setTag(null);
                    }

                }


            }

        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Each row is inflated without attaching to the parent, as RecyclerView requires, and
            // then sized square by the holder.
            View thumbView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);

            return new ThumbnailHolder(thumbView, this.thumbnailSize, clickListener);
        }

        /**
         * Holds one thumbnail view, sends clicks to the listener, and builds the long-press menu
         * whose item id is the row's adapter position.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            private ItemClickListener clickListener;

            public ThumbnailHolder(View itemView, int thumbnailSize, ItemClickListener cListener) {
                super(itemView);

                clickListener = cListener;
                itemView.setOnClickListener(this);

                // The context menu listener is attached only if at least one action is enabled, so
                // a long-press on a row with both off opens nothing.
                if (wallpaperEnabled || shareEnabled)
                    itemView.setOnCreateContextMenuListener(this);

                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);

                if (thumbnail != null) {
                    // Forces a square size of thumbnailSize pixels, which onCreate computed so
                    // that columnCount cells fill the display width.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }

            }

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // The adapter position is read at click time, so it follows inserts and moves.
                    // It can be NO_POSITION while the layout is being updated.
                    int position = getAdapterPosition();
                    clickListener.openPhotoDetail(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view,
                                                  ContextMenu.ContextMenuInfo contextMenuInfo) {

                int position = getAdapterPosition();

                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled)
                    contextMenu.add(1, position, 0, R.string.photo_context_menu_wallpaper);

                if (shareEnabled)
                    contextMenu.add(3, position, 0, R.string.photo_context_menu_share);

            }

        }

    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered before any wallpaper action can start, so the success broadcast is never
        // missed while this activity exists.
        this.registerReceiver(wallpaperReceiver, filter);

        if (customWindowColor == -1) customWindowColor = ThemeResolver.resolveWindowColor(this);

        setToolbarTitle(R.string.Gallery194548_activity_title);

        recyclerView = (RecyclerView) this.findViewById(R.id.recycler);
        if (recyclerView != null) {

            Display display = ((WindowManager)this.getSystemService(WINDOW_SERVICE)).getDefaultDisplay();

            // Aims for at least three thumbnails across the shorter side, then adjusts the size so
            // whole columns fill the width exactly. On 1000x1920: min(333, 640) = 333, 1000/333 =
            // 3, and 3 < 3.003 bumps it to 4 columns, giving a size of 250. On 1080x1920 the
            // result is 3 columns of 360.
            thumbnailSize = Math.min(display.getWidth()/3, display.getHeight()/3);
            columnCount = display.getWidth()/thumbnailSize;
            // Integer division truncates, so a fractional column count is rounded up here, which
            // makes the final cells slightly smaller rather than larger.
            if (columnCount < (double) display.getWidth()/thumbnailSize) columnCount++;
            thumbnailSize = display.getWidth()/columnCount;

            recyclerView.setHasFixedSize(true);

            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            adapter = new GalleryAdapter(this, thumbnailSize, this);

            if (layoutMode == 1) { // use decoration for grid mode
                // The spacing decoration is added only in grid mode, with a 4.0 spacing value.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);

        }

        // Load ad
        LinearLayout adContentLayout = (LinearLayout) this.findViewById(R.id.contentAdLayout);
        // The ad is loaded into the content ad layout when the screen is created, and again from
        // onDelayedAdLoad.
        AdLoader.loadAd(this, adContentLayout);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    /**
     * The item id is the adapter position stored by ThumbnailHolder, and the group id picks the
     * action. NO_POSITION and unknown groups go to the superclass. Group 2 does nothing but still
     * reports the item as handled.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int position = item.getItemId();

        if (position == RecyclerView.NO_POSITION) {

            return super.onContextItemSelected(item);
        }

        switch (item.getGroupId()) {
            case 1: // Set as wallpaper

                if (wallpaperEnabled) {
                    permissionRequestCode = 2;
                    pendingItemId = position;

                    // Writing to the public Pictures folder needs WRITE_EXTERNAL_STORAGE. Without
                    // it the request is made and the method returns, and setAsWallpaper runs later
                    // from onRequestPermissionsResult using pendingItemId.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // When the system says a reason should be shown, a dialog explains it
                        // first. Only the OK button sends the request, so cancelling leaves the
                        // wallpaper unset.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery194548.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                            break;
                                        default:
                                            return;
                                    }

                                }
                            };

                            new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                        } else { // Send request without an explanation
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    2);
                        }

                        return true; // Wait until the user allows the permission
                    } else { // Permission already granted
                        setAsWallpaper(pendingItemId);
                    }



                }

                break;
            case 2:
                break;
            case 3: // Share

                if (shareEnabled) {

                    Intent shareIntent = null;

                    if (shareEnabled) {


                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        // The share type is image/jpeg for every photo, whatever the asset's real
                        // extension.
                        sendIntent.setType("image/jpeg");

                        String photoPath = getAssetPath(position);

                        if (photoPath != "") {

                            // The share Uri is the app's asset provider authority followed by the
                            // asset path, so the receiving app reads the photo straight from the
                            // package through that provider without exporting a file.
                            Uri uri = Uri.parse("content://com.SybeRex.IndoDromo.provider.FileAssetProvider/" + photoPath);
                            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);

                            String chooserTitle = getString(R.string.share_using);
                            shareIntent = Intent.createChooser(sendIntent, chooserTitle);
                        }

                    }

                    if (shareIntent != null)
                        startActivity(shareIntent);

                }

                break;
            default:
                // clicked menu item was from an unhandled group
                return super.onContextItemSelected(item);

        }

        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Matches the code 2 used by both request calls in onContextItemSelected. Only the
            // first result is checked because exactly one permission is requested.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Permission granted.
                    setAsWallpaper(pendingItemId);

                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery194548_activity_title);
    }

    private final class WallpaperChangeReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Any wallpaper change seen while a set from this screen is pending counts as success.
            // The flag is then reset, so the toast appears once.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    public void onDelayedAdLoad() {

        super.onDelayedAdLoad();

        // Load ad
        LinearLayout adContentLayout = (LinearLayout) this.findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adContentLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate, so the receiver is not left registered after
        // the activity is destroyed.
        this.unregisterReceiver(wallpaperReceiver);

    }
}
