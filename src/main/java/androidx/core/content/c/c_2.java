/*
 * Parses a font-family XML resource into one of two results that share the empty interface a. One
 * result is a provider request (d_2), built when the family tag has an authority, a package and a
 * query. The other is a list of per-font entries (b holding c_3), built from the family's font
 * children. The public a(parser, resources) moves to the first start tag and hands off to
 * readFamilies and readFamily. These read attributes through TypedArray and then consume the tag's
 * children, so the parser ends on the family's end tag. The other public a(resources, id) loads
 * provider certificates from string-array resources and base64-decodes them.
 */
package androidx.core.content.c;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.Base64;
import android.util.TypedValue;
import android.util.Xml;

import androidx.core.R;
import androidx.core.provider.FontRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class c_2 {
    /**
     * Marker type with no members; callers tell the two results apart by their concrete class, d_2
     * or b.
     */
    public interface a { }

    /**
     * Holds the values read from one font tag: a() is the file name, e() weight, f() italic, c() ttc
     * index, d() variation settings, b() resource id.
     */
    public static final class c_3 {
        private final String fileName;
        private boolean italic;
        private int resourceId;
        private int ttcIndex;
        private String variationSettings;
        private int weight;

        /**
         * Values are stored as given, with no range check on weight or ttc index.
         */
        public c_3(String fileName, int weight, boolean italic, String variationSettings, int ttcIndex, int resourceId) {
            this.fileName = fileName;
            this.weight = weight;
            this.italic = italic;
            this.variationSettings = variationSettings;
            this.ttcIndex = ttcIndex;
            this.resourceId = resourceId;
        }

        public String a() {
            return this.fileName;
        }

        public int e() {
            return this.weight;
        }

        public boolean f() {
            return this.italic;
        }

        public int c() {
            return this.ttcIndex;
        }

        public String d() {
            return this.variationSettings;
        }

        public int b() {
            return this.resourceId;
        }
    }

    /**
     * Result for a family served by a font provider: the request, the fetch strategy and the
     * timeout in milliseconds. readFamily sets these to 1 and 500 when their attributes are
     * absent.
     */
    public static final class d_2 implements a {
        private final FontRequest request;
        private final int fetchStrategy;
        private final int timeoutMs;

        public d_2(FontRequest request, int fetchStrategy, int timeoutMs) {
            this.request = request;
            this.fetchStrategy = fetchStrategy;
            this.timeoutMs = timeoutMs;
        }

        public FontRequest b() {
            return this.request;
        }

        public int a() {
            return this.fetchStrategy;
        }

        public int c() {
            return this.timeoutMs;
        }
    }

    /**
     * Result for a family listed in XML; readFamily returns null instead of building this with an
     * empty array.
     */
    public static final class b implements a {
        private final c_3[] files;

        public b(c_3[] files) {
            this.files = files;
        }

        public c_3[] a() {
            return this.files;
        }
    }

    /**
     * Skips events before the first start tag, such as the document start. Reaching END_DOCUMENT
     * first means the input has no element, and an XmlPullParserException is thrown.
     */
    public static a a(XmlPullParser parser, Resources resources) throws IOException, XmlPullParserException {
        int type;
        do {
            type = parser.next();
        } while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT);
        if (type != XmlPullParser.START_TAG) {
            throw new XmlPullParserException("No start tag found");
        }
        return readFamilies(parser, resources);
    }

    private static a readFamilies(XmlPullParser parser, Resources resources) throws IOException, XmlPullParserException {
        // require throws XmlPullParserException if the current event is not a start tag named
        // font-family.
        parser.require(XmlPullParser.START_TAG, null, "font-family");
        if (parser.getName().equals("font-family")) {
            return readFamily(parser, resources);
        }
        skip(parser);
        return null;
    }

    private static a readFamily(XmlPullParser parser, Resources resources) throws IOException, XmlPullParserException {
        // Attributes come from the current start tag, so they must be read before parser.next()
        // moves off it. The array is recycled once all values are copied out.
        TypedArray array = resources.obtainAttributes(Xml.asAttributeSet(parser), R.styleable.FontFamily);
        String authority = array.getString(R.styleable.FontFamily_fontProviderAuthority);
        String providerPackage = array.getString(R.styleable.FontFamily_fontProviderPackage);
        String query = array.getString(R.styleable.FontFamily_fontProviderQuery);
        // With no certs attribute the id is 0, and a(resources, 0) later returns an empty list.
        int certsId = array.getResourceId(R.styleable.FontFamily_fontProviderCerts, 0);
        int strategy = array.getInteger(R.styleable.FontFamily_fontProviderFetchStrategy, 1);
        int timeout = array.getInteger(R.styleable.FontFamily_fontProviderFetchTimeout, 500);
        array.recycle();
        // If any of authority, package or query is missing, the family is read as a list of font
        // children. Child tags other than font are skipped whole.
        if (authority == null || providerPackage == null || query == null) {
            List<c_3> files = new ArrayList<>();
            // The loop stops on the family's own END_TAG because readFont and skip each consume a
            // child's whole subtree, including its end tag. Text events between children are
            // ignored.
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    if (parser.getName().equals("font")) {
                        files.add(readFont(parser, resources));
                    } else {
                        skip(parser);
                    }
                }
            }
            if (files.isEmpty()) {
                return null;
            }
            return new b(files.toArray(new c_3[files.size()]));
        }
        // Children of a provider family carry nothing used here and are consumed so the parser
        // ends on the family end tag.
        while (parser.next() != XmlPullParser.END_TAG) {
            skip(parser);
        }
        // Certificates are resolved here, so a malformed base64 string surfaces as an exception
        // from this parse.
        return new d_2(new FontRequest(authority, providerPackage, query, a(resources, certsId)), strategy, timeout);
    }

    private static c_3 readFont(XmlPullParser parser, Resources resources) throws IOException, XmlPullParserException {
        // Each attribute prefers the app-namespace form and falls back to the android: form only
        // when the first has no value. For example, a tag with only android:fontWeight="700" gives
        // weight 700, and one with neither attribute gives 400.
        TypedArray array = resources.obtainAttributes(Xml.asAttributeSet(parser), R.styleable.FontFamilyFont);
        int weightAttr = R.styleable.FontFamilyFont_fontWeight;
        if (!array.hasValue(weightAttr)) {
            weightAttr = R.styleable.FontFamilyFont_android_fontWeight;
        }
        int weight = array.getInt(weightAttr, 400);
        int styleAttr = R.styleable.FontFamilyFont_fontStyle;
        if (!array.hasValue(styleAttr)) {
            styleAttr = R.styleable.FontFamilyFont_android_fontStyle;
        }
        // A style value of 1 means italic; 0 or an absent attribute means normal.
        boolean italic = 1 == array.getInt(styleAttr, 0);
        int ttcIndexAttr = R.styleable.FontFamilyFont_ttcIndex;
        if (!array.hasValue(ttcIndexAttr)) {
            ttcIndexAttr = R.styleable.FontFamilyFont_android_ttcIndex;
        }
        int variationSettingsAttr = R.styleable.FontFamilyFont_fontVariationSettings;
        if (!array.hasValue(variationSettingsAttr)) {
            variationSettingsAttr = R.styleable.FontFamilyFont_android_fontVariationSettings;
        }
        String variationSettings = array.getString(variationSettingsAttr);
        int ttcIndex = array.getInt(ttcIndexAttr, 0);
        int resourceIdAttr = R.styleable.FontFamilyFont_font;
        if (!array.hasValue(resourceIdAttr)) {
            resourceIdAttr = R.styleable.FontFamilyFont_android_font;
        }
        int resourceId = array.getResourceId(resourceIdAttr, 0);
        // The file name is the string form of the same font attribute whose resource id is read
        // just above.
        String filename = array.getString(resourceIdAttr);
        array.recycle();
        // Consumes anything nested in the font tag, so the caller's loop resumes after this font's
        // END_TAG.
        while (parser.next() != XmlPullParser.END_TAG) {
            skip(parser);
        }
        return new c_3(filename, weight, italic, variationSettings, ttcIndex, resourceId);
    }

    /**
     * Before Lollipop TypedArray.getType is unavailable, so the type is read from a TypedValue
     * filled by getValue.
     */
    private static int getType(TypedArray array, int index) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return array.getType(index);
        }
        TypedValue value = new TypedValue();
        array.getValue(index, value);
        return value.type;
    }

    public static List<List<byte[]>> a(Resources resources, int certificatesId) {
        if (certificatesId == 0) {
            return Collections.emptyList();
        }
        TypedArray typedArray = resources.obtainTypedArray(certificatesId);
        try {
            if (typedArray.length() == 0) {
                return Collections.emptyList();
            }
            List<List<byte[]>> result = new ArrayList<>();
            List<byte[]> signature;
            // A first entry that is a resource reference means an array of certificate arrays
            if (getType(typedArray, 0) == TypedValue.TYPE_REFERENCE) {
                for (int i = 0; i < typedArray.length(); i++) {
                    int certificateId = typedArray.getResourceId(i, 0);
                    // Entries that resolve to 0 are left out, so the result can hold fewer lists
                    // than the array has entries.
                    if (certificateId != 0) {
                        signature = toByteArrayList(resources.getStringArray(certificateId));
                        result.add(signature);
                    }
                }
            } else {
                signature = toByteArrayList(resources.getStringArray(certificatesId));
                result.add(signature);
            }
            return result;
        } finally {
            // Runs on every path, including the early empty return and a decode exception.
            typedArray.recycle();
        }
    }

    private static List<byte[]> toByteArrayList(String[] array) {
        List<byte[]> result = new ArrayList<>();
        for (String base64 : array) {
            // Malformed input throws IllegalArgumentException.
            result.add(Base64.decode(base64, Base64.DEFAULT));
        }
        return result;
    }

    private static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
        // Depth starts at 1 for the start tag the parser is on and stops right after its matching
        // end tag. Example for <a><b/></a> called on a: b start gives 2, b end gives 1, a end
        // gives 0.
        int depth = 1;
        while (depth > 0) {
            switch (parser.next()) {
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                default:
                    break;
            }
        }
    }
}
