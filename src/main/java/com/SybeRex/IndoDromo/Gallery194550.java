/*
 * Shows the app's bundled photo assets as a grid and offers, per photo, a detail view, a "set as
 * wallpaper" action and a share action. A tap opens the detail activity with the photo's index. A
 * long press builds a context menu whose group id names the action and whose item id carries the
 * adapter position. The wallpaper action may first ask for storage permission, keeping the
 * position in pendingPosition until the result arrives. applyPhoto then either streams the asset
 * straight into WallpaperManager or exports it to the public Pictures folder and offers it to a
 * "set as" chooser. The wallpaperPending flag links applyPhoto to a receiver, registered in
 * onCreate and unregistered in onDestroy, that reports success when the system announces a
 * wallpaper change.
 */
package com.SybeRex.IndoDromo;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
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
 * Activity for the photo index; it also serves as the ItemClickListener that every PhotoHolder
 * calls on a tap.
 */
public class Gallery194550 extends AndromoActivity implements ItemClickListener {

    /**
     * Static, so PhotoHolder can read it when deciding whether to attach a context menu and add
     * the wallpaper entry.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private static boolean shareEnabled = true;
    private static final ParentChecker parentChecker = new ParentChecker();
    PhotoAdapter photoAdapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    int themeColor = -1;
    private int savedPosition = -1;
    /**
     * Position held across the asynchronous permission request, so onRequestPermissionsResult can
     * apply the right photo.
     */
    private int pendingPosition;
    /**
     * Set to 2 before a request; PermissionRationaleListener reuses it, so the result always
     * reaches case 2 of onRequestPermissionsResult.
     */
    int permissionRequestCode;
    /**
     * Raised just before a wallpaper is written and lowered on failure or by WallpaperReceiver, so
     * only this activity's own change produces the success toast.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * itemWidth and spanCount are computed in onCreate from the display size and fix the thumbnail
     * size and the grid column count.
     */
    private int itemWidth = 0;
    private int spanCount = 0;
    /**
     * 1 selects the grid layout with spacing; 0 or any other value selects a single-column list.
     */
    private int layoutMode = 1;

    /**
     * Streams the asset to dst in 8 KB chunks until read returns -1. An IOException is printed and
     * rethrown, so exportPhoto sees every failure and can delete the partial file.
     */
    private static void copyAsset(AssetFileDescriptor afd, File dst) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dst));
            while (true) {
                int read = in.read(buffer);
                if (read == -1) {
                    break;
                }
                out.write(buffer, 0, read);
            }
            in.close();
            out.close();
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    private static String uniqueFileUri(String dir, String fileNamePrefix, String ext) {
        String fileName = fileNamePrefix + ext;
        File file = new File(dir, fileName);
        int index = 0;
        while (file.exists()) {
            index++;
            fileName = fileNamePrefix + (index) + ext;
            file = new File(dir, fileName);
        }
        return "file://" + dir + File.separator + fileName;
    }

    /**
     * Copies the asset at position into the public Pictures subfolder and asks the media scanner
     * to index it. Returns the file Uri, or null when the position has no asset. If the copy
     * fails, the partial file is removed and the failure shown; the Uri is still returned, with
     * no file behind it.
     */
    private Uri exportPhoto(int position, boolean isWallpaper) {
        Uri photoUri = null;
        String asset = assetPath(position);
        if (asset.equals("")) {
            return photoUri;
        }

        Uri assetUri = Uri.parse(asset);
        if (assetUri != null) {
            File dst = null;

            String assetFileName = assetUri.getLastPathSegment();
            // A name without a dot gets the default extension.
            String ext = (assetFileName != null && assetFileName.contains(".")) ? assetFileName.substring(assetFileName.lastIndexOf(".")) : ".jpg";
            // Wallpaper copies are always named "wallpaper" plus the asset's extension. For
            // example, an asset ending in "sunset.png" becomes wallpaper.png, or wallpaper1.png if
            // that name is taken. Other copies keep the asset name, and a missing or empty name
            // becomes image.jpg.
            String baseName = assetFileName;
            if (isWallpaper) {
                if (assetFileName != null && assetFileName.contains(".")) {
                    baseName = "wallpaper";
                    ext = assetFileName.substring(assetFileName.lastIndexOf("."));
                } else {
                    baseName = "wallpaper";
                    ext = ".jpg";
                }
            } else {
                if (assetFileName == null || "".equals(assetFileName)) {
                    baseName = "image";
                    ext = ".jpg";
                }
            }
            File pictureDirectory;
            // getExternalStoragePublicDirectory only exists from API 8, so older devices build the
            // Pictures path by hand under the storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                pictureDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator+ "Roof Sketch Design");
            } else {
                pictureDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator+ "Roof Sketch Design");
            }
            if (!pictureDirectory.exists()) {
                pictureDirectory.mkdirs();
            }

            String photoUriString = pictureDirectory.getAbsolutePath();
            if (photoUriString != null) {
                photoUriString = uniqueFileUri(photoUriString, baseName, ext);
            }

            photoUri = (photoUriString != null
                    ? Uri.parse(photoUriString)
                    : null);
            if (photoUri != null) {
                dst = new File(photoUri.getPath());
            }

            if (dst != null) {
                AssetFileDescriptor afd;
                try {
                    afd = getResources().getAssets().openFd(asset);
                    copyAsset(afd, dst);
                    // The scan request lets the media store index the new file. applyPhoto then
                    // searches the media store by this file's path.
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(photoUri);
                    sendBroadcast(mediaScanIntent);
                } catch (IOException e) {
                    e.printStackTrace();
                    dst.delete();
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }

        }

        return photoUri;
    }

    /**
     * Maps a position to "Gallery194550/gallery_930161_811309_194550/<name>" inside the assets, or
     * to "" when that array entry is empty. Positions come from the adapter, which counts a
     * different array, so both arrays must list the photos in the same order. A position past the
     * end throws ArrayIndexOutOfBoundsException.
     */
    private String assetPath(int position) {
        String result = "";
        Resources r = getResources();
        String[] filenames = r.getStringArray(R.array.Gallery194550_photo_files);
        if (!"".equals(filenames[position])) {
            result = "Gallery194550/gallery_930161_811309_194550/" + filenames[position];
        }
        return result;
    }

    /**
     * Sets the photo at position as wallpaper, directly or through an app the user picks. It does
     * nothing when wallpapers are turned off or the position has no asset.
     */
    private void applyPhoto(int position) {
        if (!wallpaperEnabled) {
            return;
        }

        // Without a "set as" chooser the asset is written to the wallpaper directly
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD
                && !WallpaperSupport.useSetAsIntent()) {
            // The reference comparisons with "" hold because assetPath returns the same interned
            // "" literal when the entry is empty.
            String asset = assetPath(position);
            if (asset != "") {
                try {
                    // Raised before setStream so the WALLPAPER_CHANGED broadcast that follows is
                    // recognised as this write.
                    wallpaperPending = true;
                    InputStream stream = getResources().getAssets().open(asset);
                    WallpaperManager wm = WallpaperManager.getInstance(this);
                    try {
                        wm.setStream(stream);
                    } finally {
                        stream.close();
                    }
                    getActivityTitleForAnalytics();
                    Analytics.logEventWithLabel("Photo", "Set as wallpaper", asset);
                    Analytics.logEvent("Photo", "Set as wallpaper");
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
            return;
        }

        if (wallpaperEnabled) {
            String asset = assetPath(position);
            if (asset != "") {
                // wallpaperEnabled is true on this path, so the copy is named "wallpaper…". The
                // asset is non-empty, so a file Uri comes back, though the file may be missing if
                // the copy failed.
                Uri photoUri = exportPhoto(position, wallpaperEnabled);
                File imageFile = new File(photoUri.getPath());
                String imagePath = imageFile.getAbsolutePath();
                String clause = MediaStore.Images.Media.DATA + "=? ";
                String[] values = new String[]{ imagePath };
                // Looks for a media store row whose DATA column equals the exported file's
                // absolute path.
                Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, clause, values, null);
                // There are three outcomes. An indexed file yields a content Uri built from its
                // _ID. A file the scanner has not reached yet gets a new row inserted. A missing
                // file leaves null, and nothing is launched.
                if (c != null && c.moveToFirst()) {
                    int imageId = c.getInt(c.getColumnIndex(MediaStore.Images.Media._ID));
                    photoUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
                } else if (imageFile.exists()) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(MediaStore.Images.Media.DATA, imagePath);
                    photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                } else {
                    photoUri = null;
                }
                if (c != null) {
                    c.close();
                }

                if (photoUri != null) {
                    // ATTACH_DATA with an image type is the "set picture as" request, so the
                    // chooser lists apps that can use the image, such as wallpaper setters.
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    String type = "image/*";
                    intent.setDataAndType(photoUri, type);
                    intent.putExtra("mimeType", type);
                    // The read and write grants let the chosen app open the content Uri.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK starts the chooser in its own task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();
                    Analytics.logEventWithLabel("Photo", "Set picture as", asset);
                    Analytics.logEvent("Photo", "Set picture as");

                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException e) {
                        if (WallpaperSupport.hasWallpaperChooser()) {
                            WallpaperSupport.showWallpaperChooser(this);
                            return;
                        }
                        // No activity can take the picture, so set the wallpaper directly
                        try {
                            if (asset != "") {
                                try {
                                    wallpaperPending = true;
                                    InputStream stream = getResources().getAssets().open(asset);
                                    WallpaperManager wm = WallpaperManager.getInstance(this);
                                    try {
                                        wm.setStream(stream);
                                    } finally {
                                        stream.close();
                                    }
                                    getActivityTitleForAnalytics();
                                    Analytics.logEventWithLabel("Photo", "Set as wallpaper", asset);
                                    Analytics.logEvent("Photo", "Set as wallpaper");
                                } catch (IOException ioe) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException npe) {
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up the detail activity by class name and opens it with the tapped index under
     * "index_position". CLEAR_TOP reuses an existing instance in the stack. If the class is not
     * found, the tap does nothing.
     */
    @Override
    public final void openPhotoDetail(int position) {
        try {
            String detailClass = "com.SybeRex.IndoDromo.Gallery194550_Content";
            Class<?> detailActivityClass = Class.forName(detailClass);
            Intent detailActivityIntent = new Intent(this, detailActivityClass);
            detailActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            detailActivityIntent.putExtra("index_position", position);
            ActivityLauncher.launch(this, detailActivityIntent);
        } catch (ClassNotFoundException cnfe) {
        }
    }

    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery194550_activity_title);
    }

    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The item id is the adapter position set in onCreateContextMenu, and the group id selects the
     * action: 1 is wallpaper, 3 is share, and 2 is consumed with no action. NO_POSITION, which is
     * reported when the row is no longer bound, goes to the superclass.
     */
    public boolean onContextItemSelected(MenuItem item) {
        int position = item.getItemId();
        if (position == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }

        switch (item.getGroupId()) {
            case 1: {
                if (wallpaperEnabled) {

                    // Code and position are stored before any permission prompt, because the grant
                    // arrives later in onRequestPermissionsResult.
                    permissionRequestCode = 2;
                    pendingPosition = position;
                    if (ContextCompat.checkSelfPermission(this,
                                              Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                        // After an earlier denial, a dialog explains the need first. Its listener
                        // sends the request only if the user confirms.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                                                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                            String prompt = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener
                                = new PermissionRationaleListener(this);

                            android.support.v7.app.AlertDialog.Builder builder
                                = new android.support.v7.app.AlertDialog.Builder(this);
                            builder.setMessage(prompt).setPositiveButton(R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();

                            return true;
                        }

                        // The result comes back to onRequestPermissionsResult with code 2, which
                        // then applies pendingPosition.
                        ActivityCompat.requestPermissions(
                                                                        this,
                                                                        new String [] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                                                        2);

                        return true;
                    }

                    // Permission is already held, so the photo is applied at once.
                    applyPhoto(pendingPosition);
                }

                return true;
            }

            case 3: {
                if (shareEnabled) {
                    Intent intent;

                    if (shareEnabled) {

                        // The photo is shared as a content Uri under the app's FileAssetProvider
                        // authority, with the asset path appended, so receivers read it without a
                        // copy. The type is always declared as image/jpeg. An empty asset path
                        // leaves intent null, and nothing starts.
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("image/jpeg");
                        String asset = assetPath(position);
                        if (asset != "") {
                            sendIntent.putExtra(Intent.EXTRA_STREAM,
                                            Uri.parse("content://com.SybeRex.IndoDromo.provider.FileAssetProvider/"
                                                      + asset));
                            intent = Intent.createChooser(
                                                                   sendIntent,
                                                                   getString(R.string.share_using));
                        } else {
                            intent = null;
                        }
                    } else {
                        intent = null;
                    }

                    if (intent != null) {
                        startActivity(intent);
                        return true;
                    }
                }

                return true;
            }

            case 2: {
                return true;
            }

            default: {
                return super.onContextItemSelected(item);
            }
            }
    }

    /**
     * Registers the wallpaper receiver, sizes and attaches the grid, then loads the ad. The
     * receiver registered here must be unregistered in onDestroy.
     */
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        // -1 marks "not yet resolved", so the theme's window color is read only once.
        if (themeColor == -1) {
            themeColor = ThemeResolver.resolveWindowColor(this);
        }
        setToolbarTitle(R.string.Gallery194550_activity_title);

        recyclerView = (RecyclerView)findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            // Tiles start at a third of the shorter side. The column count is rounded up, and the
            // width is then recomputed so the columns fill the width exactly. Example: 1920x1080
            // gives min(640, 360) = 360; 1920 / 360 = 5 but 5.33 > 5, so 6 columns; 1920 / 6 = 320
            // px tiles. A 1080x1920 screen gives 360 px and exactly 3 columns.
            itemWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / itemWidth;
            if (spanCount < (double)display.getWidth() / itemWidth) {
                spanCount += 1;
            }
            itemWidth = display.getWidth() / spanCount;
            recyclerView.setHasFixedSize(true);
            switch (layoutMode) {
                default: {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
                case 1: {
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                }
                case 0: {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
            }
            recyclerView.setLayoutManager(layoutManager);

            photoAdapter = new PhotoAdapter(
                    this,
                    itemWidth,
                    this);
            // Spacing between cells is added only in grid mode.
            if (layoutMode == 1) {
                recyclerView.addItemDecoration(
                                            new GridSpacingDecoration(
                                                                   this, 4.0f));
            }
            recyclerView.setAdapter(photoAdapter);
        }

        LinearLayout adLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout adLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout);
    }

    /**
     * Unregisters the receiver registered in onCreate, so it does not outlive the activity.
     */
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    protected void onPause() {
        super.onPause();
    }

    /**
     * Code 2 is the storage request made for the wallpaper action. The stored photo is applied
     * only when the first result is a grant; a denial or an empty result does nothing.
     */
    @SuppressWarnings("NullableProblems")
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyPhoto(pendingPosition);
                }
                return;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
            }
        }
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Shows the success toast and clears the flag only when this activity has raised
     * wallpaperPending. Wallpaper changes made elsewhere pass silently.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {

        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    static final class PermissionRationaleListener implements DialogInterface.OnClickListener {

        final Gallery194550 activity;

        PermissionRationaleListener(Gallery194550 gallery194550) {
            activity = gallery194550;
        }

        /**
         * Only the positive button sends the permission request. Cancel and any other button just
         * close the dialog.
         */
        public final void onClick(DialogInterface dialog, int which) {
            switch (which) {
            case DialogInterface.BUTTON_POSITIVE: {
                break;
            }

            default: {
                return;
            }

            }

            ActivityCompat.requestPermissions(
                                                            activity,
                                                            new String [] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                                            activity.permissionRequestCode);
        }
    }

    /**
     * Binds one square thumbnail per entry of the photo index array, loading images through the
     * shared ImageLoader.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private ImageLoader imageLoader = null;
        int itemsArrayId = R.array.Gallery194550_photo_index_files;
        Resources resources;
        String[] files;
        private final LayoutInflater inflater;
        private int thumbSize;
        private ItemClickListener listener;

        public PhotoAdapter(Context context, int thumbSize_, ItemClickListener listener_) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            files = resources.getStringArray(itemsArrayId);
            thumbSize = thumbSize_;
            listener = listener_;
        }

        public final int getItemCount() {
            return files.length;
        }

        /**
         * The view is tagged with the path it should show before loading. A drawable returned at
         * once is shown and the tag cleared. Otherwise the tag still names the path this binding
         * wants.
         */
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoHolder photoHolder = (PhotoHolder)holder;
            if (photoHolder == null || photoHolder.thumbnail == null) {
                return;
            }
            String assetsPath = "Gallery194550/gallery_930161_811309_194550/" + files[position];
            ImageLoadTask task = new ImageLoadTask(photoHolder.thumbnail, assetsPath);
            photoHolder.thumbnail.setTag(assetsPath);
            BitmapDrawable thumbnailDrawable = this.imageLoader.loadDrawable(assetsPath, task);
            if (thumbnailDrawable != null) {
                photoHolder.thumbnail.setImageDrawable(thumbnailDrawable);
                photoHolder.thumbnail.setTag(null);
            }
        }

        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            LayoutInflater viewInflater = LayoutInflater.from(viewGroup.getContext());
            View view = viewInflater.inflate(R.layout.index_grid_entry, viewGroup, false);
            // Each holder receives the tile size and the activity as its click listener.
            PhotoHolder photoHolder= new PhotoHolder(view, thumbSize, listener);
            return photoHolder;
        }

        public static final class PhotoHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener {
            private ItemClickListener listener;
            ImageView thumbnail = null;

            public PhotoHolder(View view, int thumbSize, ItemClickListener listener) {
                super(view);
                this.listener = listener;
                view.setOnClickListener(this);
                // With both actions off, no context menu is attached, so a long press shows
                // nothing.
                if (wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView)view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces a square tile of thumbSize pixels, the width computed in onCreate.
                    ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(thumbSize, thumbSize);
                    thumbnail.setLayoutParams(layoutParams);
                }
            }

            public final void onClick(View view) {
                if (this.listener != null) {
                    int position = this.getAdapterPosition();
                    this.listener.openPhotoDetail(position);
                }
            }

            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
                // The position goes into each menu item's id, and groups 1 and 3 match the cases
                // of onContextItemSelected. This is how the activity learns which photo was
                // pressed.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
