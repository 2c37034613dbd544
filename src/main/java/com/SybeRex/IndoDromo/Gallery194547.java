/*
 * Shows the photos bundled in the app's assets as a scrolling grid or list and lets the user open
 * one, share it, or set it as wallpaper. PhotoAdapter reads the thumbnail file names and binds
 * each cell through ImageLoader. Its view holders send taps to openPhotoDetail and build
 * long-press menus whose item id is the adapter position. onContextItemSelected handles those
 * menus: sharing builds a content URI straight away, while wallpaper first needs storage
 * permission and keeps the position in pendingItemId until onRequestPermissionsResult. applyPhoto
 * copies the asset to public storage through exportPhoto, offers a "set as" chooser, and falls
 * back to WallpaperManager, raising wallpaperPending so the broadcast receiver can confirm
 * success.
 */
package com.SybeRex.IndoDromo;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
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

public class Gallery194547 extends AndromoActivity implements ItemClickListener {

    /**
     * Created in onCreate only when the recycler view exists; until then it stays null.
     */
    PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Request code sent with the permission request from the rationale dialog;
     * onRequestPermissionsResult only acts on code 2, which is the value stored here before each
     * request.
     */
    int permissionRequestCode;

    /**
     * Static flags shared by the activity and the nested static view holder, which cannot reach
     * instance fields; they decide which context menu entries exist and whether the menu is
     * attached at all.
     */
    private static boolean shareEnabled = true;

    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();

    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    /**
     * -1 means "not yet resolved"; onCreate fills it from the theme only while it still holds this
     * marker.
     */
    int customWindowColor = -1;
    private int defaultIndex = -1;
    /**
     * Adapter position of the photo chosen for wallpaper, kept across the asynchronous permission
     * prompt so the grant callback knows which photo to apply.
     */
    private int pendingItemId;

    /**
     * Set only by the direct WallpaperManager path in applyPhoto, so the success toast appears for
     * changes this screen made and not for wallpaper changes made elsewhere.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    /**
     * Listens for the system wallpaper-changed broadcast; registered in onCreate and unregistered
     * in onDestroy, so it is active only while this activity exists.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Clearing the flag after the toast means a second broadcast without a new request
            // shows nothing.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    private Uri exportPhoto(int index, boolean isWallpaper) {
        Uri assetUri = null, tempFileUri = null;
        String assetPath = getPhotoPath(index);
        if (assetPath != "") {
            assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                String name  = assetUri.getLastPathSegment();
                // Keeps the dot, so "sunset.png" gives ".png"; a name with no dot falls back to
                // ".jpg".
                String extension = (name != null && name.contains(".")) ? name.substring(name.lastIndexOf(".")) : ".jpg";
                // For wallpaper the base name is always "wallpaper" and only the original
                // extension survives, so "sunset.png" is saved as "wallpaper.png", or
                // "wallpaper1.png" if that name is taken.
                if (isWallpaper) {
                    if ((name == null) || (!name.contains("."))) {
                        name = "wallpaper";
                        extension = ".jpg";
                    }
                    else {
                        extension = name.substring(name.lastIndexOf("."));
                        name = "wallpaper";
                    }
                }
                else {
                    if ((name == null) || ("".equals(name))) {
                        name = "image";
                        extension = ".jpg";
                    }
                }
                File dir;
                // API level 8 and later have a public Pictures directory call; older releases
                // build the same folder by hand under external storage.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
                    dir = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), java.io.File.separator + "Roof Sketch Design");
                }
                else {
                    dir = new File(android.os.Environment.getExternalStorageDirectory() + java.io.File.separator + "Pictures" + java.io.File.separator + "Roof Sketch Design");
                }
                // mkdirs creates any missing parent folders as well; its result is not checked, so
                // a folder that cannot be created only shows up as a failed copy below.
                if (!(dir.exists()))
                    dir.mkdirs();
                String path = dir.getAbsolutePath();
                if (path != null)
                    path = uniqueFilePath(path, name, extension);
                if (path != null) {
                    tempFileUri = Uri.parse(path);
                    File tempFile = null;
                    if (tempFileUri != null)
                        tempFile = new File(tempFileUri.getPath());
                    if (tempFile != null) {
                        try {
                            // openFd needs an asset stored uncompressed in the package; a
                            // compressed asset makes it throw IOException, which lands in the
                            // catch below.
                            copyAsset(getResources().getAssets().openFd(assetPath), tempFile);
                            sendBroadcast(new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, tempFileUri));
                        } catch (java.io.IOException e) {
                            e.printStackTrace();
                            tempFile.delete();
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }
                }
                return tempFileUri;
            }
        }
        return null;
    }

    private static String uniqueFilePath(String path, String baseName, String extension) {
        String name = baseName + extension;
        int count = 0;
        File file = new File(path, name);
        while (file.exists()) {
            count++;
            name = baseName + count + extension;
            file = new File(path, name);
        }

        return "file://" + path + File.separator + name;
    }

    /**
     * Streams the asset into toFile through an 8 KB buffer; any read or write error is printed and
     * rethrown so exportPhoto can delete the partial file.
     */
    private static void copyAsset(AssetFileDescriptor fromFile, File toFile) throws IOException {
        InputStream input = null;
        OutputStream output = null;
        try {
            byte[] buffer = new byte[8192];
            input = new BufferedInputStream(fromFile.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(toFile));
            int bytesRead;
            while ((bytesRead = input.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Closing the buffered output flushes its last bytes, so a failure here also means an
            // incomplete copy and is rethrown. If input.close throws, output.close is skipped.
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException io) {
                io.printStackTrace();
                throw io;
            }
        }
    }


    /**
     * Builds the asset path for the full-size photo at position from the photo_files array, or
     * returns "" when that entry is empty. Callers treat "" as "no photo". A position outside the
     * array throws ArrayIndexOutOfBoundsException, and the same index is used for the thumbnail
     * array, so the two arrays must line up.
     */
    private String getPhotoPath(int position) {
        String[] photoArray = getResources().getStringArray(R.array.Gallery194547_photo_files);
        String filePath = "";
        if (!"".equals(photoArray[position])) {
            filePath = "Gallery194547" + File.separator + "gallery_930161_811309_194547" + File.separator + photoArray[position];
        }
        return filePath;
    }

    /**
     * Tries the system "set picture as" chooser first and uses WallpaperManager directly only when
     * the chooser path cannot be used. setAsHandled starts true, and each branch that gives up
     * sets it to false.
     */
    private void applyPhoto (int position) {

        if (wallpaperEnabled) {
            boolean setAsHandled = true;
            if ((android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) || (WallpaperSupport.useSetAsIntent()) || (!wallpaperEnabled)) {
                if (wallpaperEnabled) {
                    String photoPath = getPhotoPath(position);
                    if (photoPath != "") {

                        Uri imageUri = exportPhoto(position, wallpaperEnabled);
                        File file = new File(imageUri.getPath());
                        String photoAbsolutePath = file.getAbsolutePath();
                        // Finds an existing MediaStore row whose DATA column equals the copied
                        // file's path; only its _ID is read.
                        Cursor cursor = getContentResolver().query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{ android.provider.MediaStore.Images.ImageColumns._ID }, android.provider.MediaStore.Images.ImageColumns.DATA + "=? ",
                                new String[]{ photoAbsolutePath }, null);
                        Uri imageContentUri = null;
                        if ((cursor != null) && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor
                                    .getColumnIndex(android.provider.MediaStore.MediaColumns._ID));
                            imageContentUri = Uri.withAppendedPath(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (file.exists()) {

                            ContentValues values = new ContentValues();
                            values.put(android.provider.MediaStore.MediaColumns.DATA, photoAbsolutePath);
                            imageContentUri = getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                        }
                        if (cursor != null)
                            cursor.close();

                        if (imageContentUri != null) {

                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);

                            intent.setDataAndType(imageContentUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // Read and write grants let the chosen app open the image through the
                            // content URI.
                            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            // NEW_TASK makes the chooser start as a new task.
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivityTitleForAnalytics();
                            Analytics.logEventWithLabel("Photo", "Set picture as", photoPath);
                            Analytics.logEvent("Photo", "Set picture as");

                            try {
                                startActivity(chooserIntent);
                            } catch (android.content.ActivityNotFoundException unused) {
                                // When no app handles ACTION_ATTACH_DATA, a provided fallback is
                                // shown if available. Otherwise setAsHandled turns false and the
                                // direct WallpaperManager path below runs.
                                if (WallpaperSupport.hasWallpaperChooser())
                                    WallpaperSupport.showWallpaperChooser(this);
                                else
                                    setAsHandled = false;
                            }
                        }

                    } else
                        setAsHandled = false;
                } else
                    setAsHandled = false;
            } else
                setAsHandled = false;

            // Fallback: decode the asset stream directly into the system wallpaper, with no file
            // copy involved.
            if (!setAsHandled) {
                try {
                    String photoPath = getPhotoPath(position);
                    if (photoPath != "") {
                        try {
                            // Set before the call because the wallpaper-changed broadcast can
                            // arrive while setStream is still running; it is reset on failure so a
                            // later unrelated change does not show the success toast.
                            wallpaperPending = true;
                            InputStream imageIs = getResources().getAssets().open(photoPath);
                            try {
                                WallpaperManager.getInstance(this).setStream(imageIs);
                            } finally {
                                imageIs.close();
                            }
                            getActivityTitleForAnalytics();
                            Analytics.logEventWithLabel("Photo", "Set as wallpaper", photoPath);
                            Analytics.logEvent("Photo", "Set as wallpaper");
                        } catch (IOException e) {
                            wallpaperPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (NullPointerException e) {
                    // ignored: wallpaper could not be applied
                }
            }
        }
    }

    /**
     * Opens the detail screen for the tapped position. The class is found by name at run time, and
     * if it cannot be found nothing happens. CLEAR_TOP reuses an existing detail activity already
     * in the back stack and ends the activities above it.
     */
    @Override
    public void openPhotoDetail(int position) {

        Class<?> photoContentClass = null;
        try {
            photoContentClass = Class.forName("com.SybeRex.IndoDromo.Gallery194547_Content");
            Intent intent = new Intent(this, photoContentClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position",position);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery194547_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    /**
     * Reports whether the parent screen can be reached, checked against the "material" setting.
     */
    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * Fixed at 1, so onCreate always picks the grid manager and adds spacing.
     */
    private int layoutType = 1; // 0 = linear list, 1 = grid

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before any wallpaper can be set from this screen so the direct path's
        // broadcast is not missed.
        registerReceiver(wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));

        if (customWindowColor == -1)
            customWindowColor = ThemeResolver.resolveWindowColor(this);

        setToolbarTitle(R.string.Gallery194547_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager)this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Aims for about three thumbnails across the shorter side, then rounds the column
            // count up and shares the width evenly. Example: 1000x1800 gives min(333, 600) = 333,
            // 1000/333 = 3 columns, but 3 < 3.003 so 4 columns, and a size of 1000/4 = 250. A
            // landscape 1920x1080 screen gives 360, then 6 columns of 320.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            if (columnCount < ((double)display.getWidth() / (double)thumbnailSize))
                columnCount++;
            thumbnailSize = display.getWidth() / columnCount;

            // Fixed size is valid because the item count comes from a resource array that does not
            // change while the screen is open.
            recyclerView.setHasFixedSize(true);

            // pick the layout manager for the layout type
            switch (layoutType) {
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

            // The activity serves as the click listener so taps reach openPhotoDetail.
            adapter = new PhotoAdapter(this, thumbnailSize, this);

            if (layoutType == 1)
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));

            recyclerView.setAdapter(adapter);
        }

        // An ad is loaded into the content ad container now, and again from onDelayedAdLoad when
        // that callback runs.
        LinearLayout container = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, container);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must match the registration in onCreate; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(wallpaperReceiver);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // check selected menu item
        int itemId = item.getItemId();
        // The item id is the adapter position stored by onCreateContextMenu, so NO_POSITION (-1)
        // means the holder had no valid position and the item is passed to the superclass.
        if (itemId != RecyclerView.NO_POSITION) {

            // Group 1 is wallpaper and group 3 is share, matching the groups in
            // PhotoViewHolder.onCreateContextMenu; group 2 is consumed without any action.
            switch (item.getGroupId()) {
                case 1:
                    //Set as Wallpaper
                    if (wallpaperEnabled) {
                        permissionRequestCode = 2;

                        pendingItemId = itemId;
                        // Storage permission is needed because exportPhoto writes into public
                        // Pictures. If it is already granted, the photo is applied at once.
                        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                            // After an earlier denial an explanation is shown first, and the
                            // request is sent only from its OK button; Cancel does nothing, so
                            // pendingItemId stays set but unused.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery194547.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode);
                                                break;

                                            case DialogInterface.BUTTON_NEGATIVE:
                                                break;

                                            default:
                                                break;
                                        }
                                    }
                                };
                                new android.support.v7.app.AlertDialog.Builder(this)
                                        .setMessage(message)
                                        .setPositiveButton(R.string.ok, clickListener)
                                        .setNegativeButton(android.R.string.cancel, clickListener)
                                        .create()
                                        .show();
                            } else {
                                // Request code 2 is the code that onRequestPermissionsResult
                                // handles.
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2);
                            }
                        } else {
                            applyPhoto(pendingItemId);
                        }

                    }
                    return true;
                case 2:
                    return true;
                case 3:
                    //Share
                    if (shareEnabled) {

                        Intent share = null;

                        // Share the image
                        if (shareEnabled) {
                            // The stream points at the asset through the app's own provider
                            // authority, for example
                            // ".../FileAssetProvider/Gallery194547/.../photo.jpg", so no file copy
                            // is needed for sharing. The type is always declared as JPEG, whatever
                            // the file's extension.
                            Intent tempShare = new Intent(Intent.ACTION_SEND);
                            tempShare.setType("image/jpeg");

                            String photoPath = getPhotoPath(itemId);
                            // An empty path leaves share null, so the item is consumed without
                            // opening a chooser.
                            if(photoPath != ""){
                                tempShare.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.SybeRex.IndoDromo.provider.FileAssetProvider/"+photoPath));
                                share = Intent.createChooser(tempShare, getString(R.string.share_using));
                            }
                        }
                        if (share != null) {
                            startActivity(share);
                            return true;
                        }
                    }
                    return true;
                default:
                    return super.onContextItemSelected(item);
            }
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String permissions[],
            int[] grantResults) {

        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if ((grantResults.length > 0) && (grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED)) {

                    applyPhoto(pendingItemId);

                } else {

                    //permission denied!

                }
            }
            break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Static so it holds no reference to the activity, except through the context and listener it
     * is given. It binds thumbnails from the photo_index_files array, which is separate from the
     * full-size photo_files array that getPhotoPath reads.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private ImageLoader thumbnailCache = null;
        int photoArrayId = R.array.Gallery194547_photo_index_files;
        Resources resources;
        String[] photoFiles;
        private final LayoutInflater inflater;

        private ItemClickListener listener;
        private int thumbSize;

        public PhotoAdapter(Context context, int thumbSize, ItemClickListener listener) {
            inflater = LayoutInflater.from(context);
            thumbnailCache = ImageLoader.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoArrayId);
            this.thumbSize = thumbSize;
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            // One grid cell for each entry in the thumbnail array, including empty entries.
            return photoFiles.length;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
            if ((photoViewHolder != null) && (photoViewHolder.thumbnail != null)) {
                final String path = "Gallery194547" + File.separator + "gallery_930161_811309_194547" + File.separator + photoFiles[position];
                ImageLoadTask task = new ImageLoadTask(photoViewHolder.thumbnail, path);
                photoViewHolder.thumbnail.setTag(path);
                BitmapDrawable cachedImage = thumbnailCache.loadDrawable(path, task);

                if (cachedImage != null) {
                    photoViewHolder.thumbnail.setImageDrawable(cachedImage);
                    photoViewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Cells are inflated from the parent's context, not from the stored inflater; each
            // cell is square at thumbSize pixels.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(itemView, thumbSize, listener);
        }


        /**
         * Static so it can be created without an activity instance, which is why it reads the
         * static share and wallpaper flags. It sends taps and long-press menus back to the owning
         * activity.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener listener;

            public PhotoViewHolder(View itemView, int thumbSize, ItemClickListener listener) {
                super(itemView);
                this.listener = listener;
                itemView.setOnClickListener(this);
                // Without either action enabled, no context menu is attached and long-press has no
                // menu.
                if (wallpaperEnabled || shareEnabled)
                    itemView.setOnCreateContextMenuListener(this);
                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null)
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
            }

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition can be NO_POSITION (-1) while the layout is changing;
                    // this is passed to openPhotoDetail unchanged.
                    int position = getAdapterPosition();
                    listener.openPhotoDetail(position);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // Each entry uses the adapter position as its item id and a group number (1 for
                // wallpaper, 3 for share) that onContextItemSelected switches on.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled)
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                if (shareEnabled)
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
            }
        }
    }
}
