/*
 * init must run before getAlbumInfo, which reads baseUrl and apiKey from these static fields;
 * Retrofit rejects a null base URL. Each call builds a new Retrofit on AlbumArtCache's client with
 * a Gson converter, and returns a Call that has not been executed.
 */
package audio.music.mp3player.musicplayer.api.lastfm;

import android.content.Context;

import audio.music.mp3player.musicplayer.R;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;
import unnamed.AlbumArtCache;

/** Last.fm's web service. Its base URL and API key are settings, read by init. */
public class LastFm {
    public static String baseUrl;
    public static String apiKey;

    public interface Service {
        /**
         * The relative path fixes the method and format, and Retrofit appends api_key, artist and
         * album as query parameters.
         */
        @GET("?method=album.getinfo&format=json")
        Call<AlbumInfo> getAlbumInfo(@Query("api_key") String apiKey, @Query("artist") String artist,
                                     @Query("album") String album);
    }

    public static void init(Context context) {
        baseUrl = context.getString(R.string.lastfm_base_url);
        apiKey = context.getString(R.string.lastfm_api_key);
    }

    public static Call<AlbumInfo> getAlbumInfo(String artist, String album) {
        return new Retrofit.Builder().baseUrl(baseUrl).client(AlbumArtCache.getInstance().client)
                .addConverterFactory(GsonConverterFactory.create()).build()
                .create(Service.class).getAlbumInfo(apiKey, artist, album);
    }
}
