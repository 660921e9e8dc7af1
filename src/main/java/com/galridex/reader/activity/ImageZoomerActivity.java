/*
 * Shows either a single image or an HTML table fragment in a zoomable WebView. onCreate builds the
 * page as an HTML string and loads it with a base URL. The WebViewClient intercepts every resource
 * request: course content is decrypted through CourseDecryptManager, downloaded content is served
 * from EncryptedContentStore, and anything else gets default handling. courseId, coursePath and
 * assessmentId are set before the page loads because the interceptors read them.
 */
package com.galridex.reader.activity;

import app.util.EncryptedContentStore;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.utility.CourseDecryptManager;

import java.io.IOException;
import java.net.URLDecoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.crypto.NoSuchPaddingException;

public class ImageZoomerActivity extends AppCompatActivity {

    private boolean isDownloaded;
    String courseId;
    String coursePath;
    String assessmentId, imgBaseUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is the same screenshot flag that HomeScreenActivityDemo sets from
        // blockScreenshotsCompApp.
        if (ApplicationLevel.getInstance().isTokenRefreshing()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.activity_image_zoomer);

        Intent intent = getIntent();
        String url = intent.getStringExtra("URL");
        isDownloaded = intent.getBooleanExtra("IS_DOWNLOADED", false);
        // TABLE_HTML must be present, since its length is checked below; an empty value selects
        // the image page instead of the table page.
        String tableHtml = intent.getStringExtra("TABLE_HTML");
        String bookId = intent.getStringExtra("BOOK_ID_EXIST");

        // Course fields are set only for course content; otherwise courseId stays null and
        // requests skip decryption.
        if (intent.hasExtra("course_id")) {
            courseId = intent.getStringExtra("course_id");
            assessmentId = intent.getStringExtra("assessment_id");
            coursePath = intent.getStringExtra("course_path");
        }

        if (intent.hasExtra("IMG_BASE_URL")) {
            imgBaseUrl = intent.getStringExtra("IMG_BASE_URL");
        }

        WebView imgWebView = findViewById(R.id.image_zoomer_webview);

        imgWebView.getSettings().setSupportZoom(true);
        imgWebView.getSettings().setBuiltInZoomControls(true);
        imgWebView.getSettings().setDisplayZoomControls(false);
        imgWebView.getSettings().setLoadsImagesAutomatically(true);
        imgWebView.getSettings().setJavaScriptEnabled(true);

        imgWebView.setWebViewClient(new WebViewClient() {
            private WebResourceResponse cachedResponse(String url) {
                return EncryptedContentStore.current().webResponse(url);
            }

            private WebResourceResponse decryptedResponse(String url) {
                // data: URIs are left to the WebView, which reads them inline.
                if (url.startsWith("data:")) {
                    return null;
                }
                // The URL is decoded first so the file name matches the stored one:
                // .../img%201.png gives "img 1.png". With no slash, lastIndexOf gives -1, so the
                // whole string is used.
                url = URLDecoder.decode(url);
                String fileName = url.substring(url.lastIndexOf('/') + 1);
                try {
                    // Any IO or cipher failure is logged and null is returned, which lets the
                    // WebView load the resource normally.
                    return CourseDecryptManager.getInstanceFromFile(ImageZoomerActivity.this.courseId, ImageZoomerActivity.this.coursePath)
                            .openWebResource(url, assessmentId, fileName);
                } catch (IOException | NoSuchPaddingException | NoSuchAlgorithmException | InvalidAlgorithmParameterException | InvalidKeyException e) {
                    e.printStackTrace();
                }
                return null;
            }

            // Course content takes priority over downloaded content, and anything else goes
            // through the default handling.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                if (ImageZoomerActivity.this.courseId != null && !ImageZoomerActivity.this.courseId.isEmpty()) {
                    return decryptedResponse(request.getUrl().toString());
                }
                if (ImageZoomerActivity.this.isDownloaded) {
                    return cachedResponse(request.getUrl().toString());
                }
                return super.shouldInterceptRequest(view, request);
            }

            // Older WebView versions call this string overload, so it repeats the same three-way
            // choice.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                if (ImageZoomerActivity.this.courseId != null && !ImageZoomerActivity.this.courseId.isEmpty()) {
                    return decryptedResponse(url);
                }
                if (ImageZoomerActivity.this.isDownloaded) {
                    return cachedResponse(url);
                }
                return super.shouldInterceptRequest(view, url);
            }
        });

        String data;

        // Downloaded books take CSS from the shared assets path, whose requests the interceptor
        // routes to cachedResponse. Online books take CSS from the book's styles path under
        // bookId.
        if (tableHtml.length() > 0) {
            String styleLinks = "";
            ArrayList<String> cssFileNames = intent.getStringArrayListExtra("CSS_FILE_NAMES");
            if (cssFileNames != null && cssFileNames.size() > 0) {
                if (isDownloaded) {
                    for (String cssName: cssFileNames) {
                        styleLinks = styleLinks + "<link rel=\"stylesheet\" href='https://media-server.example/readerapi/assets/"+cssName + "'/>";
                    }
                } else {
                    for (String cssName: cssFileNames) {
                        styleLinks = styleLinks + "<link rel=\"stylesheet\" href='https://media-server.example/readerapi/books/"+bookId + "/styles/"+ cssName + "'/>";
                    }
                }
            }
            data = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.5\"/ http-equiv=\"Content-type\" value=\"text/html; charset=utf-8\">\n\n" + styleLinks + "\n\n</head><body>'"+tableHtml+"'</body></html>";
        } else {
            // The image page centres one img whose src is the URL extra, and initial-scale 1.5
            // opens it zoomed in.
            data = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.5\"/ http-equiv=\"Content-type\" value=\"text/html; charset=utf-8\"></head><body><img style='display:block;margin:0 auto;' src='" + url + "'/></body></html>";
        }
        // Without IMG_BASE_URL, relative references resolve against the media server's reader API
        // root.
        if (imgBaseUrl == null) {
            imgBaseUrl = "https://media-server.example/readerapi/";
        }
        imgWebView.loadDataWithBaseURL(imgBaseUrl, data, "text/html", "UTF-8", null);
    }
}
