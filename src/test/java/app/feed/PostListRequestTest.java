/*
 * Builds listing JSON by hand and runs it through PostListRequest.parseNetworkResponse. It then
 * reads either the Album in the Response result or the exception in its error. Tests that need
 * link, self, image or adult posts to pass set those preferences before parsing. URL building
 * needs only the constructor and getUrl.
 */
package app.feed;

import static org.junit.Assert.assertEquals;

import album.Album;
import album.Post;

import android.content.Context;
import android.preference.PreferenceManager;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StandInServer;

/**
 * The listing rules: its URL, the post URL rewrites, the parsed fields, the filters and adverts.
 */
@RunWith(RobolectricTestRunner.class)
public class PostListRequestTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void buildsTheListingUrlFromSubredditSortTimeAndAfter() {
        // Frontpage gets no /r/ segment, and a null time gives sort=hot.
        assertEquals("https://ssl.reddit.com/hot.json?sort=hot", url("Frontpage", null, "hot", null));
        // The name, sort and time are lowercased, and after adds after= together with limit=25.
        assertEquals("https://ssl.reddit.com/r/pics/top.json?t=week&after=t3_x&limit=25", url("Pics", "t3_x", "Top", "t=Week"));
        // The redditsync_casual_ prefix is dropped from the name.
        assertEquals("https://ssl.reddit.com/r/aww/new.json?sort=new", url("redditsync_casual_Aww", null, "New", "sort=new"));
        // A user_ name keeps an empty sort segment, with .json right after the slash, even for
        // hot.
        assertEquals("https://ssl.reddit.com/r/user_bob/.json?sort=hot", url("user_bob", null, "hot", null));
    }

    @Test
    public void rewritesPostUrlsBeforeTheyLoad() {
        // Turns type_link on so that link posts pass the filter.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("type_link", true).commit();
        // Expected rewrites: imgur page ids gain i. and .jpg, and five-character gallery ids stay
        // gallery links over http. Seven-character .gif and .gifv names gain an l. Queries and
        // surrounding spaces are removed, and some hosts are only moved to https.
        String[][] cases = {
                {"http://imgur.com/AbCdE", "https://i.imgur.com/AbCdE.jpg"},
                {"https://imgur.com/gallery/AbC12", "http://imgur.com/gallery/AbC12"},
                {"http://imgur.com/gallery/AbCdEfGh", "https://i.imgur.com/AbCdEfGh.jpg"},
                {"http://i.imgur.com/AbCdE?1", "https://i.imgur.com/AbCdE.jpg"},
                {"http://i.imgur.com/AbCdEfG.gif", "https://i.imgur.com/AbCdEfGl.gif"},
                {"http://m.imgur.com/AbCdEfG.gifv", "https://i.imgur.com/AbCdEfGl.gifv"},
                {"http://b.imgur.com/AbCdEfG.gif", "https://b.imgur.com/AbCdEfG.gif"},
                {"https://imgur.com/a/XyZ12", "http://imgur.com/a/XyZ12"},
                {"http://imgur.com/a,b", "https://imgur.com/a,b"},
                {"http://picsarus.com/view/abc", "http://picsarus.com/abc.jpg"},
                {"http://www.livememe.com/x7y8z9/pid", "http://i.lvme.me/x7y8z9_1.jpg"},
                {"http://s3.amazonaws.com/data.tumblr.com/pic.jpg?abc", "http://s3.amazonaws.com/data.tumblr.com/pic.jpg"},
                {"http://a.thumbs.redditmedia.com/q.jpg", "https://a.thumbs.redditmedia.com/q.jpg"},
                {" Http://example.com/x ", "http://example.com/x"}};
        StringBuilder posts = new StringBuilder();
        for (int i = 0; i < cases.length; i++) {
            // Every post is 60 seconds old, and their ids run p0, p1 and so on.
            posts.append(i == 0 ? "" : ",").append(post("p" + i, cases[i][0], 60, ""));
        }
        Post[] parsed = parse(posts.toString()).posts;
        for (int i = 0, post = 0; i < cases.length; i++, post++) {
            // The advert at position 8 has no URL.
            post += post == 8 ? 1 : 0;
            // The input URL serves as the failure message.
            assertEquals(cases[i][0], cases[i][1], parsed[post].url);
        }
    }

    @Test
    public void parsesAPostWithoutAUrlAndAnAlbumWithoutAnEmbed() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("type_selftext", true).commit();
        Post[] posts = parse(post("self", "", 60, ",\"selftext\":\"hi\"")
                + "," + post("album", "http://imgur.com/a/XyZ12", 60, ",\"thumbnail\":\"http://e.com/t.jpg\",\"media\":{}")).posts;
        assertEquals(4, posts[0].type);
        assertEquals("http://e.com/t.jpg", posts[1].albumThumbnail);
    }

    @Test
    public void parsesTimeAgoVotesAndTitles() {
        Post[] posts = parse(post("a", "http://e.com/1.jpg", 30, ",\"likes\":true,\"title\":\"a &amp; b\"")
                + "," + post("b", "http://e.com/2.jpg", 6290, ",\"likes\":false")
                + "," + post("c", "http://e.com/3.jpg", 6310, "")
                + "," + post("d", "http://e.com/4.jpg", 86400 + 5, "")
                + "," + post("e", "http://e.com/5.jpg", 3 * 86400, "")).posts;
        // 6290 s is 104.8 minutes and shows 104 minutes, while 6310 s is 105.2 minutes and shows 1
        // hours (6310 / 3600 = 1.75, rounded down). The switch to hours therefore falls at 105
        // minutes. The 10- and 5-second margins allow for time passing between building and
        // parsing.
        String[] ago = {"less than a minute ago", "104 minutes ago", "1 hours ago", "around a day ago", "around 3 days ago"};
        // likes values of true, false and null give votes of 1, -1 and 0.
        int[] votes = {1, -1, 0, 0, 0};
        for (int i = 0; i < posts.length; i++) {
            assertEquals(ago[i], posts[i].timeAgo);
            assertEquals(votes[i], posts[i].vote);
        }
        // HTML entities in the title are decoded.
        assertEquals("a & b", posts[0].title);
    }

    @Test
    public void filtersByTheSettingsAndPutsAnAdvertAtEveryEighthPosition() {
        String kinds = post("link", "http://e.com/page", 60, "") + "," + post("self", "http://e.com/s", 60, ",\"selftext\":\"*hi*\"")
                + "," + post("adult", "http://e.com/a.jpg", 60, ",\"over_18\":true") + "," + post("video", "https://youtu.be/v1", 60, "");
        // With the default settings, only one of the four kinds is kept.
        assertEquals(1, parse(kinds).posts.length);
        // With nsfw_preference set to false, the over_18 post is kept, as the four results below
        // show.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("type_link", true)
                .putBoolean("type_selftext", true).putBoolean("nsfw_preference", false).commit();
        Post[] all = parse(kinds).posts;
        assertEquals(4, all.length);
        // The self text's markdown is rendered as HTML.
        assertEquals("<p><em>hi</em></p>\n", all[1].selfText);

        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("type_image", false).commit();
        StringBuilder twenty = new StringBuilder(post("v0", "https://youtu.be/v0", 60, ""));
        for (int i = 1; i < 20; i++) {
            twenty.append(",").append(post("v" + i, "https://youtu.be/v" + i, 60, ""));
        }
        Post[] withAdverts = parse(twenty.toString()).posts;
        // 20 posts plus adverts at positions 8 and 16 make 22.
        assertEquals(22, withAdverts.length);
        assertEquals(5, withAdverts[8].type);
        assertEquals(5, withAdverts[16].type);
        // With images off, a lone image post leaves nothing, and that is reported as an error
        // rather than as an empty Album.
        assertEquals("No posts found", error(post("img", "http://e.com/a.jpg", 60, "")).getMessage());
    }

    private String url(String name, String after, String sort, String time) {
        return new PostListRequest(context, name, after, sort, time, null, null).getUrl();
    }

    /**
     * created_utc is the current time in seconds minus age, so ages count from the moment the JSON
     * is built.
     */
    private static String post(String id, String url, long age, String fields) {
        // The fields given last replace the defaults.
        return "{\"data\":{\"id\":\"" + id + "\",\"url\":\"" + url + "\",\"title\":\"t\",\"author\":\"x\","
                + "\"subreddit\":\"s\",\"created_utc\":" + (System.currentTimeMillis() / 1000 - age) + ",\"over_18\":false,"
                + "\"selftext\":\"\",\"thumbnail\":\"\",\"likes\":null,\"saved\":false" + fields + "}}";
    }

    private Response response(String posts) {
        StandInServer.start();
        String json = "{\"data\":{\"after\":null,\"children\":[" + posts + "]}}";
        return new PostListRequest(context, "Pics", null, "hot", null, null, null).parseNetworkResponse(new NetworkResponse(json.getBytes()));
    }

    private Album parse(String posts) {
        return (Album) response(posts).result;
    }

    private Exception error(String posts) {
        return response(posts).error;
    }
}
