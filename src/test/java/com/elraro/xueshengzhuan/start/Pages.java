/*
 * Gives Robolectric's WebView a page to act on. page() takes the html last handed to
 * loadDataWithBaseURL, or else fetches an http address once and caches it; controls, tap and
 * pressOnImage then read that html with regular expressions. tap runs an onclick, or a javascript:
 * link, by reflection on the JavaScript interface the app added, or it follows a link through the
 * view's client. load plays the client's start and finish callbacks once per address. The fetch
 * and failure maps are static and last for the whole run.
 */
package com.elraro.xueshengzhuan.start;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.robolectric.shadows.ShadowWebView;

/**
 * The renderer's part of the device, which Robolectric's web view lacks: it reads the page a web view was last given, so
 * that the screen print names the page's buttons and links, a tap on one runs its {@code onclick} call into the app's
 * JavaScript interface or follows its link, and a long press names the page's image.
 */
final class Pages {
    /**
     * Matches a button or a link up to its own closing tag: group 2 is the attributes and group 3
     * the inner html. The match is non-greedy and uses DOTALL, so the content may span lines and
     * each match stops at the first closing tag.
     */
    private static final Pattern ELEMENT = Pattern.compile("<(button|a)\\b([^>]*)>(.*?)</\\1>",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    /**
     * Group 1 is the interface name, group 2 the method and group 3 the raw arguments; for
     * example, window.app.save('a') gives app, save and 'a'.
     */
    private static final Pattern CALL = Pattern.compile("(?:window\\.)?(\\w+)\\.(\\w+)\\((.*)\\)");
    private static final Map<String, String> fetched = new HashMap<>();
    private static final Map<String, String> failures = new HashMap<>();
    /**
     * The keys are weak, so a view that is discarded also drops its last-loaded address.
     */
    private static final Map<WebView, String> loaded = new WeakHashMap<>();

    private Pages() {
    }

    /** The page's html and its base address, or nulls when the view was given none. */
    private static String[] page(WebView web) {
        ShadowWebView shadow = shadowOf(web);
        // Data given with a base URL wins over any loaded URL.
        if (shadow.getLastLoadDataWithBaseURL() != null) {
            return new String[] {shadow.getLastLoadDataWithBaseURL().data, shadow.getLastLoadDataWithBaseURL().baseUrl};
        }
        String url = shadow.getLastLoadedUrl();
        // Addresses that don't start with http, such as file: or about:, are not fetched, and
        // their html stays null.
        if (url == null || !url.startsWith("http")) return new String[] {null, url};
        String html = fetched.get(url);
        if (html == null) {
            StringBuilder ascii = new StringBuilder(); // as a web view sends it: other characters as %-escaped UTF-8
            // Bytes of 0x80 and above are negative in Java, so each becomes %XX: é, which is C3 A9
            // in UTF-8, turns into %C3%A9, while ASCII bytes stay as they are.
            for (byte b : url.getBytes(StandardCharsets.UTF_8)) ascii.append(b < 0 ? String.format("%%%02X", b & 0xff) : (char) b);
            try (InputStream in = new URL(ascii.toString()).openStream()) {
                html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                // Only successes are cached, so a failed address is tried again on the next call
                // and its failure note is replaced.
                fetched.put(url, html);
            } catch (IOException e) {
                failures.put(url, "(the page did not load: " + e + ")");
            }
        }
        return new String[] {html, url};
    }

    /** The load of the page the view was last given: its client hears it start and finish, once a page. */
    static void load(WebView web) {
        String url = shadowOf(web).getLastLoadedUrl();
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Map.put returns the previous address, so the callbacks run only when this view's address
        // has changed since the last load.
        if (url == null || client == null || url.equals(loaded.put(web, url))) return;
        client.onPageStarted(web, url, null);
        client.onPageFinished(web, url);
    }

    /** The texts of the page's buttons and links. */
    static List<String> controls(WebView web) {
        List<String> out = new ArrayList<>();
        String[] page = page(web);
        String html = page[0];
        if (html == null) {
            // A failed fetch shows its error as the only entry, so the screen print tells why no
            // controls are listed.
            if (failures.containsKey(page[1])) out.add(failures.get(page[1]));
            return out;
        }
        Matcher m = ELEMENT.matcher(html);
        while (m.find()) out.add(m.group(3).replaceAll("<[^>]*>", "").trim());
        return out;
    }

    /** A tap on the page's button or link with that text: its onclick call, else its link; false when there is none. */
    static boolean tap(WebView web, String text) {
        String[] page = page(web);
        if (page[0] == null) return false;
        Matcher m = ELEMENT.matcher(page[0]);
        while (m.find()) {
            // The text is compared with inner tags stripped and trimmed, the same way controls
            // lists it, and the first match wins.
            if (!m.group(3).replaceAll("<[^>]*>", "").trim().equals(text)) continue;
            String onclick = attribute(m.group(2), "onclick");
            String href = attribute(m.group(2), "href");
            // A javascript: link is run like an onclick, and 11 is the length of "javascript:".
            if (onclick == null && href != null && href.startsWith("javascript:")) onclick = href.substring(11);
            if (onclick != null) {
                call(web, onclick);
            } else if (href != null) {
                String url = resolve(page[1], href);
                WebViewClient client = shadowOf(web).getWebViewClient();
                // The client can take over the link as it would on a device; otherwise the view
                // loads it, and page() reads that address next time.
                if (client == null || !client.shouldOverrideUrlLoading(web, url)) web.loadUrl(url);
            }
            // A matching element counts as tapped even when it has neither onclick nor href.
            return true;
        }
        return false;
    }

    /** A script of the form {@code window.name.method('a', 'b')}: the call into the interface the app added as name. */
    private static void call(WebView web, String script) {
        // One trailing semicolon is dropped, and the whole script must then be a single call.
        Matcher m = CALL.matcher(script.trim().replaceAll(";$", ""));
        if (!m.matches()) {
            System.out.println("(the page's script runs nothing here: " + script + ")");
            return;
        }
        Object target = shadowOf(web).getJavascriptInterface(m.group(1));
        List<String> args = new ArrayList<>();
        // Only single- or double-quoted literals become arguments, and all of them are passed as
        // strings.
        Matcher arg = Pattern.compile("'([^']*)'|\"([^\"]*)\"").matcher(m.group(3));
        while (arg.find()) args.add(arg.group(1) != null ? arg.group(1) : arg.group(2));
        if (target != null) {
            for (Method method : target.getClass().getMethods()) {
                // The first public method with that name and argument count is invoked; the
                // parameter types are not checked.
                if (method.getName().equals(m.group(2)) && method.getParameterCount() == args.size()) {
                    try {
                        method.invoke(target, args.toArray());
                    } catch (ReflectiveOperationException e) {
                        // The exception thrown by the interface method is wrapped and rethrown, so
                        // the session sees it.
                        throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
                    }
                    return;
                }
            }
        }
        System.out.println("(the page calls what the app did not add: " + script + ")");
    }

    /**
     * The long press: it lands on the page's first image (Robolectric draws no page), so the web view's hit test names
     * that image, or nothing when the page has none.
     */
    static void pressOnImage(WebView web) {
        String[] page = page(web);
        Matcher img = Pattern.compile("<img[^>]*\\ssrc\\s*=\\s*[\"']([^\"']+)", Pattern.CASE_INSENSITIVE)
                .matcher(page[0] == null ? "" : page[0]);
        // A relative src is resolved against the page's address.
        String src = img.find() ? resolve(page[1], img.group(1)) : null;
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(
                src == null ? WebView.HitTestResult.UNKNOWN_TYPE : WebView.HitTestResult.IMAGE_TYPE, src));
        System.out.println(src == null ? "(no image on the page)" : "(pressed on the image " + src + ")");
    }

    private static String attribute(String attributes, String name) {
        Matcher m = Pattern.compile("\\b" + name + "\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)')", Pattern.CASE_INSENSITIVE)
                .matcher(attributes);
        return m.find() ? (m.group(1) != null ? m.group(1) : m.group(2)) : null;
    }

    private static String resolve(String base, String link) {
        try {
            return base == null ? link : new URL(new URL(base), link).toString();
        } catch (MalformedURLException e) {
            return link;
        }
    }
}
