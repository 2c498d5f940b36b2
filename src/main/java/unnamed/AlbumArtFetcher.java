/*
 * Looks up cover art for one local album on Last.fm and hands the bitmap to an AlbumArtCache
 * callback. run() needs the network and download permission, turns the album id into artist and
 * album names, and stops if the artist is in the cache's failed set. It then takes the first image
 * sized "mega" and fetches it at the requested width and height. A null Last.fm body or a null
 * bitmap adds the artist to the failed set, and an IOException goes to deliverError.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import audio.music.mp3player.musicplayer.api.lastfm.AlbumInfo;
import audio.music.mp3player.musicplayer.api.lastfm.Image;
import audio.music.mp3player.musicplayer.api.lastfm.LastFm;

import java.io.IOException;

public class AlbumArtFetcher implements Runnable {
    public final Context context;
    public final long albumId;
    public final int width, height;
    public final AlbumArtCache.ArtCallback callback;
	public final AlbumArtCache cache;

	public AlbumArtFetcher(AlbumArtCache cache, Context context, long albumId, int width, int height,
                           AlbumArtCache.ArtCallback callback) {
	    this.cache = cache;
		this.context = context;
		this.albumId = albumId;
		this.width = width;
		this.height = height;
		this.callback = callback;	
	}
	
	@Override
	public void run() {
		if (!ConnectivityChecker.isNetworkAvailable(context))
	    	return;
		
	    if (!ConnectivityChecker.isDownloadAllowed(context))
	    	return;	

	    String artist = null;
	    String album = null;

	    // When the album id is not found, artist and album stay null.
	    AlbumInfo2 albumInfo2 = SongInfoLookup.getAlbumInfo(context, albumId);
	    if (albumInfo2 != null) {
	    	artist = albumInfo2.getArtist();
	    	album = albumInfo2.getName();
	    }
	    
	    try {
		    // Failed keys are artist names, so one failure stops later fetches for every album by
		    // that artist.
		    if (AlbumArtCache.getFailedKeys(cache).contains(artist))
		    	return;
	    } catch (Exception e) {
	    	if (PermissionChecker.DEBUG)
	    		AppLogger.log(e);

	    	// Any error while reading the failed set ends the run with no callback.
	    	return;
	    }
	    
	    String imageUrl = null;
	    try {
		    AlbumInfo albumInfo = LastFm.getAlbumInfo(artist, album).execute().body();
		    if (albumInfo != null) {
		    	AlbumInfo.Album lastFmAlbum = albumInfo.getAlbum();
				if (lastFmAlbum != null && lastFmAlbum.getImageList() != null && lastFmAlbum.getImageList().size() > 0) {
					for (Image image : lastFmAlbum.getImageList()) {
						// With no "mega" image the URL stays null, and the run ends without a
						// callback or a failed mark.
						if (image.getSize().equals("mega")) {
							imageUrl = image.getUrl();
							break;
						}
					}
				}
				
				if (imageUrl != null && !"".equals(imageUrl.trim())) {
					Bitmap bitmap = AlbumArtCache.getInstance().fetchBitmap(imageUrl, width, height);
					if (bitmap != null)
						AlbumArtCache.deliverBitmap(cache, bitmap, callback);
					else
						AlbumArtCache.getFailedKeys(cache).add(artist);
				}
		    } else
		    	AlbumArtCache.getFailedKeys(cache).add(artist);
	    } catch (IOException e) {
	    	if (PermissionChecker.DEBUG)
			AppLogger.log(e);
			
			AlbumArtCache.deliverError(cache, callback, e);
	    }
	}
}
