/*
 * Shows the gallery's bundled asset photos as a grid of square thumbnails, opens a detail screen
 * when one is tapped, and on long press offers to set the photo as wallpaper or share it. The grid
 * reads the index file array, while getPhotoPath reads the photo file array by the same position,
 * so the two arrays must line up entry for entry. A wallpaper request goes from
 * onContextItemSelected through the storage permission check (resumed in
 * onRequestPermissionsResult via selectedPosition) to setPhotoAs, which copies the asset with
 * copyAssetToGallery before offering a "set as" chooser. wallpaperPending is shared between
 * setPhotoAs and WallpaperReceiver, which is registered in onCreate and unregistered in onDestroy.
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
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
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

public class Gallery194549 extends AndromoActivity implements ItemClickListener
{
	/**
	 * Static because the static nested ThumbnailHolder reads it when deciding which context menu
	 * items to add.
	 */
	private static boolean shareEnabled = true;
	/**
	 * Evaluated once, when the class loads, and shared by every instance and by ThumbnailHolder.
	 */
	private static boolean wallpaperEnabled = ! FeatureFlags.isWallpaperDisabled();
	
	/**
	 * One checker shared by all instances and used only by isParentReachable.
	 */
	private static ParentChecker parentChecker = new ParentChecker();

	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	ThumbnailAdapter adapter;
	/**
	 * -1 means "not yet resolved"; onCreate resolves the colour only while it is still -1, so a
	 * value set earlier is kept.
	 */
	int customWindowColor = -1;
	/**
	 * Request code the rationale dialog passes to requestPermissions; onRequestPermissionsResult
	 * acts only on code 2, which is the value stored here.
	 */
	int permissionRequestCode;
	/**
	 * Holds the long-pressed position across the asynchronous permission request so the result
	 * callback can resume setPhotoAs for it.
	 */
	private int selectedPosition;
	
	
	/**
	 * Set to true just before WallpaperManager.setStream and reset on failure; WallpaperReceiver
	 * shows its success toast only while it is true and then clears it.
	 */
	private boolean wallpaperPending = false;
	/**
	 * A single final instance, so the object unregistered in onDestroy is the same one registered
	 * in onCreate.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	private Uri copyAssetToGallery( int position, boolean isWallpaper )
	{
		String outputDirPath = null;
		File outputDirFile = null;
		File outputFile = null;
		Uri uri = null;
		Uri outUri = null;
		String fileName = null;
		String extension = null;
		
		String fileToCopy = getPhotoPath( position );
		
		if( fileToCopy != "" )
		{
			uri = Uri.parse( fileToCopy );
			if( uri != null )
			{
				// Get the file name and extension
				//
				fileName = uri.getLastPathSegment();
				// The extension keeps its dot, e.g. "sunset.png" gives ".png"; a name without a
				// dot falls back to ".jpg".
				extension = ( fileName != null && fileName.contains( "." ) ) ? fileName.substring( fileName.lastIndexOf(".") ) : ".jpg";
	
				// Wallpaper copies always get the base name "wallpaper" but keep the source
				// extension, so repeated requests produce wallpaper.png, wallpaper1.png and so on
				// via uniqueFileUri.
				if( isWallpaper )
				{
					if( fileName == null || ! fileName.contains( "." ) )
					{
						fileName = "wallpaper";
						extension = ".jpg";
					}
					else
					{
						extension = fileName.substring( fileName.lastIndexOf(".") ) ;
						fileName = "wallpaper";
					}
				}
				else
				{
					// A non-wallpaper name without a dot keeps that name with the ".jpg" chosen
					// above; only a null or empty name becomes "image.jpg".
					if( fileName == null || "".equals( fileName ) )
					{
						fileName = "image";
						extension = ".jpg";
					}
				}
				
				// Get the location of the pictures folder
				//
				if( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO )
				{
					outputDirFile = new File( Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_PICTURES ), File.separator + "Roof Sketch Design" );
				}
				else
				{
					outputDirFile = new File( Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Roof Sketch Design" );
				}
	
				if( ! outputDirFile.exists() )
				{
					// mkdirs also creates any missing parent folders.
					outputDirFile.mkdirs();
				}
	
				outputDirPath = outputDirFile.getAbsolutePath();
				if( outputDirPath != null )
				{
					// Generate a unique name
					//
					outputDirPath =  uniqueFileUri( outputDirPath, fileName, extension );
				}
				
				if( outputDirPath != null )
				{
					outUri = Uri.parse( outputDirPath );
					if( outUri != null )
					{
						outputFile = new File( outUri.getPath() );
					}
				}
	
				if( outputFile != null )
				{
					try
					{
						// openFd works only for assets stored uncompressed in the package; a
						// compressed asset raises an IOException, which lands in the catch below.
						AssetFileDescriptor assets = getResources().getAssets().openFd( fileToCopy );
						
						copyStream( assets, outputFile );
		
						// Asks the media scanner to index the new file so gallery apps, and the
						// MediaStore query in setPhotoAs, can find it; the scan runs
						// asynchronously.
						sendBroadcast( 
								new Intent(
									Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
									outUri
								 )
							 );
					}
					catch( IOException e )
					{
						e.printStackTrace();
						outputFile.delete();
						Toast.makeText( this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG ).show();
					}
				}
			}
		}
		
		return outUri;
	}

	private static String uniqueFileUri( String dir, String fileName, String extension )
	{
		String attempt = fileName + extension;
		
		File file = new File( dir, attempt );
		
		int copyCount = 0;

		while( file.exists() )
		{
			copyCount++;
			
			attempt = fileName + copyCount + extension;
			
			file = new File( dir, attempt );
		}

		return "file://" + dir + File.separator + attempt;		
	}

	/**
	 * Copies the asset in 8 KB chunks, closing both streams in the finally block. IOExceptions are
	 * logged and rethrown so copyAssetToGallery can delete the partial file.
	 */
	private static void copyStream( AssetFileDescriptor assetFileDescriptor, File outputFile ) throws IOException
	{
		final byte [] buffer = new byte[ 8192 ];
		InputStream in = null;
		OutputStream out = null;
		
		try
		{
			in = new BufferedInputStream( assetFileDescriptor.createInputStream() );
			out = new BufferedOutputStream( new FileOutputStream( outputFile  ) );    
		
			int b;
			// read returns the number of bytes filled, or -1 at the end, so only the filled part
			// of the buffer is written.
			while( ( b = in.read(buffer) ) != -1 )
			{
				out.write( buffer, 0, b );
			}             
		}
	    catch( IOException e )
		{
	    	e.printStackTrace();
	    	throw e;
		}
		finally
		{
			try
			{
				if( in != null )
				{
					in.close(); 
				}
				
				if( out != null )
				{
					out.close();
				}
			}
			catch( IOException e )
			{
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Returns "" when the array entry at position is empty, otherwise the asset-relative path of
	 * the full photo. position must be a valid index into the photo file array.
	 */
	private String getPhotoPath( int position )
	{
		String photoPath = "";
		
		String[] photoFiles = getResources().getStringArray( R.array.Gallery194549_photo_files );
		if( ! "".equals( photoFiles[ position ] ) )
		{
			// Same folder prefix that ThumbnailAdapter.onBindViewHolder uses, so thumbnails and
			// full photos resolve in one asset folder.
			photoPath = "Gallery194549/gallery_930161_811309_194549/" + photoFiles[ position ];
		}

		return photoPath;
	}

	/**
	 * On API 9 and up, or when WallpaperSupport.useSetAsIntent allows it, copies the asset to
	 * public storage, finds or creates a MediaStore content Uri for the copy, and offers a "set
	 * as" chooser. If no activity handles the chooser, it opens WallpaperSupport's chooser when
	 * there is one, otherwise it sets the wallpaper directly from the asset. Builds without either
	 * set the wallpaper directly. Nothing happens when wallpapers are disabled.
	 */
	@SuppressWarnings( "deprecation" )
	private void setPhotoAs( int position )
	{
		if( wallpaperEnabled )
		{
			if( ( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD ) || WallpaperSupport.useSetAsIntent() )
			{
				if( wallpaperEnabled )	// Sanity check
				{
					String photoPath = getPhotoPath( position );
					if( photoPath != "" )
					{
						// wallpaperEnabled is true on this path, so the copy is named "wallpaper".
						Uri uri = copyAssetToGallery( position, wallpaperEnabled );
						File file = new File( uri.getPath() );
						String filePath = file.getAbsolutePath();

						ContentResolver cr = getContentResolver();
						// Looks up an existing MediaStore row by file path; if the scanner has
						// already indexed the copy, its content Uri is built from the row id, e.g.
						// id 42 gives .../images/media/42.
						Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								new String[] { MediaStore.Images.ImageColumns._ID },
								MediaStore.Images.ImageColumns.DATA + "=? ",
								new String[] { filePath }, null );

						if( cursor != null && cursor.moveToFirst() )
						{
							int id = cursor.getInt( cursor.getColumnIndex( MediaStore.MediaColumns._ID ) );
							uri = Uri.withAppendedPath( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id );
						}
						else if( file.exists() )
						{
							ContentValues values = new ContentValues();
							values.put( MediaStore.Images.Media.DATA, filePath );
							uri = cr.insert( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values );
						}
						else 
						{
							uri = null;
						}
						if( cursor != null )
						{
							cursor.close();
						}

						if( uri != null )
						{
							// ACTION_ATTACH_DATA with an image type lists apps that accept a
							// picture for "set as" use; the grant flags let the chosen app open
							// the content Uri.
							Intent setAsIntent = new Intent( Intent.ACTION_ATTACH_DATA );
							setAsIntent.setDataAndType( uri, "image/*" );
							setAsIntent.putExtra( "mimeType", "image/*" );
							setAsIntent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION );

							Intent chooserIntent = Intent.createChooser( setAsIntent, getString( R.string.set_as_chooser_title ) );
							// NEW_TASK is added to the chooser intent before it is started from
							// this activity.
							chooserIntent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );

							getActivityTitleForAnalytics();
							Analytics.logEventWithLabel( "Photo", "Set picture as", photoPath );
							Analytics.logEvent( "Photo", "Set picture as" );
							
							try
							{
								startActivity( chooserIntent );
							}
							catch( ActivityNotFoundException e )
							{
								// Fallback order when nothing handles the chooser: the
								// WallpaperSupport chooser first, then setting the wallpaper
								// straight from the asset stream.
								if( WallpaperSupport.hasWallpaperChooser() )
								{
									WallpaperSupport.showWallpaperChooser( this );
								}
								else
								{
									try
									{
										if( photoPath != "" )
										{
											try
											{
												// Set before setStream so that the wallpaper-changed
												// broadcast the system sends afterwards finds the
												// flag raised.
												wallpaperPending = true;
												InputStream inputStream = getResources().getAssets().open( photoPath );
												WallpaperManager wallMgr = WallpaperManager.getInstance( this );
												try
												{
													wallMgr.setStream(inputStream);
												}
												finally
												{
													// Closed in finally so the asset stream is released
													// whether setStream succeeds or throws.
													inputStream.close();
												}
												getActivityTitleForAnalytics();
												Analytics.logEventWithLabel( "Photo", "Set as wallpaper", photoPath );
												Analytics.logEvent( "Photo", "Set as wallpaper" );
											}
											catch( IOException ioe )
											{
												// Failed to set wallpaper
												wallpaperPending = false;
												Toast.makeText( this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG ).show();
											}
										}
									}
									catch( java.lang.NullPointerException npe )
									{
									}
								}
							}
						}
					}
				}
			}
			else
			{
				// Direct path: the asset stream goes to WallpaperManager without any copy to
				// storage or MediaStore lookup.
				String photoPath = getPhotoPath( position );
		
				if( photoPath != "" )
				{
					try
					{
						wallpaperPending = true;
						InputStream inputStream = getResources().getAssets().open( photoPath );
						WallpaperManager wallMgr = WallpaperManager.getInstance( this );
						try
						{
							wallMgr.setStream(inputStream);
						}
						finally
						{
							inputStream.close();
						}
						getActivityTitleForAnalytics();
						Analytics.logEventWithLabel( "Photo", "Set as wallpaper", photoPath );
						Analytics.logEvent( "Photo", "Set as wallpaper" );
					}
					catch( IOException ioe )
					{
						// Failed to set wallpaper
						wallpaperPending = false;
						Toast.makeText( this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG ).show();
					}
				}
			}
		}
	}
	
	/**
	 * Binds each index file entry to a square thumbnail loaded through ImageLoader. It is static
	 * and holds only the context's inflater and resources, and it forwards taps through the
	 * ItemClickListener passed to it.
	 */
	public static final class ThumbnailAdapter extends RecyclerView.Adapter
	{
		private ImageLoader imgLoader = null;
		String[] photoFiles;
		private ItemClickListener clickListener;
		private final LayoutInflater inflater;
		Resources res;
		/**
		 * Thumbnails come from the index file array, while getPhotoPath reads the separate photo
		 * file array by the same position.
		 */
		int photoFilesRes = R.array.Gallery194549_photo_index_files;
		private int thumbSize;
		
        public ThumbnailAdapter( Context context, int thumbSize, ItemClickListener itemClickListener )
        {
            inflater = LayoutInflater.from( context );
        	this.imgLoader = ImageLoader.getInstance( context );

            res = context.getResources();
            photoFiles = res.getStringArray( this.photoFilesRes );
            
            this.thumbSize = thumbSize;
            
            this.clickListener = itemClickListener;
        }

        @Override
        public final int getItemCount()
        {
            return photoFiles.length;
        }

		/**
		 * Forwards taps to openPhotoDetail and builds the long-press menu. Each item id carries
		 * the holder's adapter position.
		 */
		public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
				View.OnCreateContextMenuListener
		{
			ImageView thumbnail = null;
			private ItemClickListener clickListener;


			public ThumbnailHolder( View itemView, int thumbSize, ItemClickListener clickListener )
			{
				super( itemView );
				itemView.setOnClickListener( this );

				this.clickListener = clickListener;

				// The context menu is registered only when at least one of its items will be
				// added, so an empty menu is not shown.
				if( wallpaperEnabled || shareEnabled )
				{
					itemView.setOnCreateContextMenuListener( this );	// Register long-click listener
				}

				thumbnail = (ImageView) itemView.findViewById( R.id.thumbnail );

				if( thumbnail != null )
				{
					// Square params of thumbSize on each side; this assumes the thumbnail's parent
					// in index_grid_entry is a LinearLayout.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( thumbSize, thumbSize );

					// Set requested thumbnail size
					thumbnail.setLayoutParams( params );
				}
			}

			@Override
			public final void onClick( View view )
			{
				if( clickListener != null )
	            {
					// The position is read at click time, so it reflects what the recycled holder
					// shows now rather than what it showed when created.
					int position = getAdapterPosition();
	                clickListener.openPhotoDetail( position );
	            }				
			}

			@Override
			public final void onCreateContextMenu( ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo )
			{
				final int position = getAdapterPosition();

	            // Create context menu for thumbnails
				//
				contextMenu.setHeaderTitle( R.string.photo_context_menu_title );

				if( wallpaperEnabled )
				{
				    // The group id selects the action (1 wallpaper, 3 share) and the item id is
				    // the adapter position; onContextItemSelected dispatches on both.
				    contextMenu.add( 1, position, 0, R.string.photo_context_menu_wallpaper );
				}

				if( shareEnabled )
				{
				    contextMenu.add( 3, position, 0, R.string.photo_context_menu_share );
				}
			}
		}

        @Override
        public final void onBindViewHolder( RecyclerView.ViewHolder holder, int position )
        {        	
        	ThumbnailHolder thumbnailHolder = (ThumbnailHolder)holder;
        	
        	if( thumbnailHolder != null && thumbnailHolder.thumbnail != null )
        	{
				// The tag holds the asset path while loading. A drawable returned at once is shown
				// immediately and the tag cleared; a null result leaves the tag set and the task
				// with the loader.
				String item = "Gallery194549/gallery_930161_811309_194549/" + photoFiles[ position ];

				ImageLoadTask task = new ImageLoadTask( thumbnailHolder.thumbnail, item );

				thumbnailHolder.thumbnail.setTag( item );
				BitmapDrawable bmpDrawable = this.imgLoader.loadDrawable( item, task );
				
				if( bmpDrawable != null )
				{
					thumbnailHolder.thumbnail.setImageDrawable( bmpDrawable );
					thumbnailHolder.thumbnail.setTag( null );
				}
        	}
        }

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType )
		{
			// Inflated without attaching, since RecyclerView attaches the item view itself.
			View v = LayoutInflater.from( parent.getContext() ).inflate( R.layout.index_grid_entry, parent, false );

            ThumbnailHolder vh = new ThumbnailHolder( v, thumbSize, clickListener );

            return vh;
		}
	}

	/**
	 * Non-static inner class so it can read and clear the activity's wallpaperPending flag.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver
	{
		@Override
		public final void onReceive( Context context, Intent intent )
		{
			// The broadcast receiver should always be registered and always be unregistered,
			// even if this test is false.
			if( wallpaperPending )
			{
				Toast.makeText
				(
						context,
						R.string.wallpaper_set_successfully,
						Toast.LENGTH_LONG
						).show();

				wallpaperPending = false;
			}
		}
	}
	
	/**
	 * 1 selects the grid layout; 0 or any other value gives a vertical list.
	 */
	private int layoutStyle = 1;

	private int thumbnailSize = 0;
	private int columnCount = 0;

	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		IntentFilter filter = new IntentFilter( Intent.ACTION_WALLPAPER_CHANGED );
        registerReceiver( wallpaperReceiver, filter );

        // The window colour is resolved only once; a value set before onCreate is kept.
        if( customWindowColor == -1 )
        {
        	customWindowColor = ThemeResolver.resolveWindowColor( this );
        }

		setToolbarTitle( R.string.Gallery194549_activity_title );
		
		recyclerView = (RecyclerView) findViewById( R.id.recycler );

		if( recyclerView != null )
		{
	        WindowManager wm = (WindowManager) getSystemService( Context.WINDOW_SERVICE );
	        Display display = wm.getDefaultDisplay();

	        // Thumbnails start at a third of the shorter screen side, then columns are rounded up
	        // and the size recomputed to fill the width. On a 1080x1920 screen: min(360, 640) =
	        // 360, 1080/360 = 3 columns with no rounding, size 360. On 1920x1080: size 360,
	        // 1920/360 = 5 but 5 < 5.33, so 6 columns, and the size becomes 1920/6 = 320.
	        thumbnailSize = Math.min( display.getWidth() / 3, display.getHeight() / 3 );
			
	        columnCount = display.getWidth() / thumbnailSize;
	        // Rounds the column count up so thumbnails shrink to fill the width instead of leaving
	        // a gap at the right edge.
	        if( (columnCount) < ( (double) display.getWidth() / thumbnailSize ) )
	        {
	        	columnCount++;
	        }
	
	        thumbnailSize = display.getWidth() / columnCount;
	        
	        // Item changes do not resize the RecyclerView itself, which lets it skip relayout of
	        // the whole view.
	        recyclerView.setHasFixedSize( true );
	        
	        
	        switch( layoutStyle )
	        {
				// Use a list layout
				case 0:
					layoutManager = new LinearLayoutManager( this );
					break;

				// Use a grid layout
				case 1:
					layoutManager = new GridLayoutManager( this, columnCount );
					break;

				// Default to a list layout
				default:
					layoutManager = new LinearLayoutManager( this );
					break;
			}
	        
			recyclerView.setLayoutManager( layoutManager );
	        
			// The activity is passed as the ItemClickListener, so thumbnail taps arrive at
			// openPhotoDetail.
			adapter = new ThumbnailAdapter( this, thumbnailSize, this );

			if( layoutStyle == 1 )
			{
				// Spacing applies only to the grid layout.
				recyclerView.addItemDecoration( new GridSpacingDecoration( this,  4.0f ) );
			}

			recyclerView.setAdapter( adapter );
		}

		// Load a banner ad
		AdLoader.loadAd( this, (LinearLayout) findViewById( R.id.contentAdLayout ) );
	}

	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}

	@Override
	protected void setContentView()
	{
		setContentView( R.layout.photo_index_main );		
	}
	
	@Override
	protected boolean isDetailActivity()
	{
		return false;
	}
	
	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray( R.array.activity_000_classes );
	}

	@Override
	protected boolean isParentReachable()
	{
		String appId = "material";
		// Delegates to the shared checker with a fixed id and returns its answer.
		if( parentChecker.isReachable( this, appId ) )
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString( R.string.Gallery194549_activity_title );
	}

	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo Index";
	}

	/**
	 * Resolves the detail activity class by name and starts it with the tapped position as
	 * "index_position". CLEAR_TOP brings back an instance already in the task instead of stacking
	 * a new one on top. If the class is missing, the tap does nothing.
	 */
	@Override
	public final void openPhotoDetail( int position )
	{
        try
		{
			Class<?> contentActivityClass = Class.forName( "com.SybeRex.IndoDromo.Gallery194549_Content" );
	
			Intent i = new Intent( Gallery194549.this, contentActivityClass );
			i.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
			i.putExtra( "index_position", position );
	
			ActivityLauncher.launch( Gallery194549.this, i );
        }
		catch( ClassNotFoundException e )
		{
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Pairs with the registration in onCreate, so the receiver lives exactly as long as the
		// activity.
		unregisterReceiver( wallpaperReceiver );
	}

	@Override
	public void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();

		// Load a banner ad
		AdLoader.loadAd( this, (LinearLayout) findViewById( R.id.contentAdLayout ) );
	}

	@Override
	public void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults )
	{
		switch( requestCode )
		{
        	// Code 2 is the one used by both permission requests; a grant resumes the stored
        	// selectedPosition, and a denial does nothing.
        	case 2:
				if( grantResults.length > 0 && grantResults[ 0 ] == PackageManager.PERMISSION_GRANTED )
				{
					setPhotoAs( selectedPosition );
				}
				break;

			default:
				super.onRequestPermissionsResult( requestCode, permissions, grantResults );
				break;
		}
	}

	@Override
	public boolean onContextItemSelected( MenuItem item )
	{
        // The item id is the adapter position stored when ThumbnailHolder built the menu.
        int id = item.getItemId();
        if( id != RecyclerView.NO_POSITION )
        {
            switch( item.getGroupId() )
            {
                // The menu built by ThumbnailHolder adds only groups 1 and 3, so group 2 is simply
                // consumed.
                case 2:
                    // Do nothing
                    return true;

                case 1:
                    if( wallpaperEnabled )
                    {
                        permissionRequestCode = 2;

                        selectedPosition = id;

                        // Write access is needed because setPhotoAs copies the photo into the
                        // public Pictures folder. When the system asks for a rationale, a dialog
                        // is shown first; only its positive button leads to the request.
                        if( ContextCompat.checkSelfPermission( Gallery194549.this, Manifest.permission.WRITE_EXTERNAL_STORAGE ) != PackageManager.PERMISSION_GRANTED )
                        {
                            if( ActivityCompat.shouldShowRequestPermissionRationale( Gallery194549.this, Manifest.permission.WRITE_EXTERNAL_STORAGE ) )
                            {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener()
                                {
                                    public void onClick( DialogInterface dialog, int which )
                                    {
                                        switch( which )
                                        {
                                            case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions( Gallery194549.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode );
                                            break;
                                        }
                                    }
                                };

                                new AlertDialog.Builder( Gallery194549.this )
                                        .setMessage( message )
                                        .setPositiveButton( R.string.ok, clickListener )
                                        .setNegativeButton( android.R.string.cancel, clickListener )
                                        .create()
                                        .show();
                            }
                            else
                            {
                                // Same request code 2 as permissionRequestCode, so
                                // onRequestPermissionsResult handles both routes alike.
                                ActivityCompat.requestPermissions( Gallery194549.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2 );
                            }
                        }
                        else
                        {
                            setPhotoAs( selectedPosition );
                        }
                    }

                    return true;

                case 3:
                    if( shareEnabled )
                    {
                        Intent intent = null;

                        // Share the image
                        //
                        intent = new Intent( android.content.Intent.ACTION_SEND );
                        // The shared stream Uri names the asset path under the app's own provider
                        // authority rather than a copy in storage.
                        intent.setType("image/jpeg");

                        String photoPath = getPhotoPath( id );
                        if( photoPath != "" )
                        {
                            intent.putExtra(
                                    Intent.EXTRA_STREAM,
                                    Uri.parse( "content://com.SybeRex.IndoDromo.provider.FileAssetProvider/" + photoPath )
                            );

                            String shareTitle = getString( R.string.share_using );
                            intent = Intent.createChooser( intent, shareTitle );
                        }
                        else
                        {
                            intent = null;
                        }

                        if( intent != null )
                        {
                            startActivity( intent );
                        }

                        return true;
                    }

                    return true;
            }
        }

		// Reached for NO_POSITION ids and for groups not handled above.
		return super.onContextItemSelected( item );
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	public boolean onCreateOptionsMenu( Menu menu )
	{
		return super.onCreateOptionsMenu( menu );
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item )
	{
		return super.onOptionsItemSelected( item );
	}
}
