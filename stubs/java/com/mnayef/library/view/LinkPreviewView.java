package com.mnayef.library.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the mnayef LinkPreview library, which no registry here serves: only the members this
 * app calls. Shows a link at once and, once fetched off the main thread, the page's title above it
 * (no image). If the page cannot be fetched or has no title, only the link stays shown.
 */
public class LinkPreviewView extends LinearLayout {

    private static final int MAX_BYTES = 64 * 1024;
    private static final Pattern TITLE = Pattern.compile("<title[^>]*>(.*?)</title>",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    private TextView titleView;
    private TextView linkView;
    /** The last loaded URL; a title that arrives for an earlier one is dropped. */
    private String url;

    public LinkPreviewView(Context context) {
        super(context);
        init();
    }

    public LinkPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        titleView = new TextView(getContext());
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setVisibility(GONE);
        addView(titleView);
        linkView = new TextView(getContext());
        addView(linkView);
    }

    public void load(String url) {
        this.url = url;
        linkView.setText(url);
        titleView.setVisibility(GONE);
        new Thread(() -> {
            String title = fetchTitle(url.contains("://") ? url : "http://" + url);
            if (title != null) {
                post(() -> {
                    if (url.equals(this.url)) {
                        titleView.setText(title);
                        titleView.setVisibility(VISIBLE);
                    }
                });
            }
        }).start();
    }

    /** The page's title, read from at most the first 64 KB; null on any failure or if it has none. */
    @SuppressWarnings("deprecation")
    private static String fetchTitle(String address) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            ByteArrayOutputStream page = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; page.size() < MAX_BYTES && (n = in.read(buffer)) != -1; ) {
                    page.write(buffer, 0, n);
                }
            } finally {
                connection.disconnect();
            }
            Matcher matcher = TITLE.matcher(new String(page.toByteArray(), StandardCharsets.UTF_8));
            String title = matcher.find() ? Html.fromHtml(matcher.group(1)).toString().trim() : "";
            return title.isEmpty() ? null : title;
        } catch (Exception e) {
            return null;
        }
    }
}
