/*
 * Writes a fake font, certificate arrays and three font-family XML files into a fresh directory
 * under target, packages them with aapt into one apk, and opens that apk through its own
 * AssetManager and Resources. Both tests look resources up by name in that Resources, pass the
 * compiled parser of an XML file to c_2.a and compare the result with the values that XML sets.
 * compile() must finish before resources() is called, because it alone sets apk. The relative
 * paths assume the project root as the working directory.
 */
package com.minolio.rtochallancharko;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.res.AssetManager;
import android.content.res.Resources;

import androidx.core.content.c.c_2;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * c_2 reads compiled font-family XML. The test compiles its own XML with aapt, beside the
 * app's and the libraries' resources so that the attribute ids match the app's R.
 */
@RunWith(RobolectricTestRunner.class)
public class FontFamilyParserTest {
    /**
     * Attributes in the res-auto namespace are resolved against the attributes of the packaged app
     * and libraries, not the framework's.
     */
    private static final String APP = "http://schemas.android.com/apk/res-auto";
    /**
     * Used only by the third font element, so the framework android: attributes are covered too.
     */
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    private static File apk;

    @BeforeClass
    public static void compile() throws Exception {
        // The target directory must already exist, otherwise createTempDirectory throws.
        Path res = Files.createTempDirectory(Path.of("target"), "font-res");
        // Not font data: the tests assert only the packaged path and the resource id of this file.
        write(res, "font/sample.ttf", "not a real font");
        // two_sets holds references to the two string-arrays, so it yields two certificate sets,
        // the first with two items and the second with one. These match the indexes read in the
        // provider test.
        write(res, "values/certs.xml", "<resources>"
                + "<string-array name=\"one_set\"><item>AQID</item><item>BAUG</item></string-array>"
                + "<string-array name=\"other_set\"><item>BwgJ</item></string-array>"
                + "<array name=\"two_sets\"><item>@array/one_set</item><item>@array/other_set</item></array></resources>");
        // Three font elements: one with app: attributes, one nested inside other, and one with
        // android: attributes. The test expects two fonts, so the nested element must not be
        // counted, and the second font returned is the android: one.
        write(res, "xml/fonts.xml", "<font-family xmlns:app=\"" + APP + "\" xmlns:android=\"" + ANDROID + "\">"
                + "<font app:font=\"@font/sample\" app:fontWeight=\"700\" app:fontStyle=\"italic\" app:ttcIndex=\"2\""
                + " app:fontVariationSettings=\"'wght' 700\"/>"
                + "<other><font app:fontWeight=\"100\"/></other>"
                + "<font android:font=\"@font/sample\" android:fontWeight=\"300\"/></font-family>");
        // No fetch timeout attribute is given here, so the 500 the test expects from c() does not
        // come from this XML.
        write(res, "xml/provider.xml", "<font-family xmlns:app=\"" + APP + "\" app:fontProviderAuthority=\"com.example.fonts\""
                + " app:fontProviderPackage=\"com.example.fonts\" app:fontProviderQuery=\"name=Sample\""
                + " app:fontProviderCerts=\"@array/two_sets\" app:fontProviderFetchStrategy=\"blocking\"><font app:fontWeight=\"400\"/></font-family>");
        // Neither a font child nor any provider attribute, for the null case.
        write(res, "xml/empty.xml", "<font-family xmlns:app=\"" + APP + "\"><other/></font-family>");

        apk = new File(res.toFile(), "fonts.apk");
        // -f overwrites an existing apk, and --auto-add-overlay lets later -S directories add
        // resources the earlier ones lack. The app's own res is listed first.
        List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml", "-S", "src/main/res"));
        // Each line of this file becomes exactly one argument, so the file must exist and hold one
        // argument per line.
        command.addAll(Files.readAllLines(Path.of("target/aapt-library-res")));
        // The test's directory comes last. -I supplies the framework attributes that the android:
        // attributes need.
        command.addAll(List.of("-S", res.toString(), "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath()));
        // inheritIO sends aapt's messages to the test output, which is where a failed package is
        // explained.
        Process aapt = new ProcessBuilder(command).inheritIO().start();
        // A nonzero exit fails class setup, so no test runs against a missing apk.
        assertEquals(0, aapt.waitFor());
    }

    private static void write(Path res, String name, String text) throws Exception {
        Path file = res.resolve(name);
        Files.createDirectories(file.getParent());
        Files.write(file, text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The no-argument AssetManager constructor and addAssetPath are not public API, hence the
     * reflection. The new Resources takes the application's display metrics and configuration so
     * lookups resolve the same qualifiers.
     */
    private static Resources resources() throws Exception {
        AssetManager assets = AssetManager.class.getConstructor().newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
        Resources app = RuntimeEnvironment.getApplication().getResources();
        return new Resources(assets, app.getDisplayMetrics(), app.getConfiguration());
    }

    private static int id(Resources resources, String type, String name) {
        // getIdentifier returns 0 for an unknown name. Looking names up in the manifest's package
        // is what makes the ids line up with the app's R.
        return resources.getIdentifier(name, type, "com.minolio.rto_echallan");
    }

    private static c_2.a parse(Resources resources, String xml) throws Exception {
        // An unknown XML name gives id 0, and getXml(0) throws instead of returning null.
        return c_2.a(resources.getXml(id(resources, "xml", xml)), resources);
    }

    @Test
    public void fontChildrenGiveTheirValues() throws Exception {
        Resources resources = resources();
        c_2.c_3[] fonts = ((c_2.b) parse(resources, "fonts")).a();
        assertEquals(2, fonts.length);
        // The expected string is the file's path inside the apk, derived from font/sample.ttf.
        assertEquals("res/font/sample.ttf", fonts[0].a());
        // The values 700, italic, 2 and the variation string all come from the first font's app:
        // attributes.
        assertEquals(700, fonts[0].e());
        assertTrue(fonts[0].f());
        assertEquals(2, fonts[0].c());
        assertEquals("'wght' 700", fonts[0].d());
        assertEquals(id(resources, "font", "sample"), fonts[0].b());
        // This is the android:-attributed element, which sets no style and no ttcIndex, so false
        // and 0 are expected.
        assertEquals(300, fonts[1].e());
        assertFalse(fonts[1].f());
        assertEquals(0, fonts[1].c());
        assertEquals(id(resources, "font", "sample"), fonts[1].b());

        assertNull(parse(resources, "empty"));
    }

    @Test
    public void providerFamilyGivesTheRequestStrategyAndTimeout() throws Exception {
        Resources resources = resources();
        c_2.d_2 provider = (c_2.d_2) parse(resources, "provider");
        assertEquals("com.example.fonts", provider.b().getProviderAuthority());
        assertEquals("com.example.fonts", provider.b().getProviderPackage());
        assertEquals("name=Sample", provider.b().getQuery());
        // The XML says blocking, and the test expects 0 for it.
        assertEquals(0, provider.a());
        assertEquals(500, provider.c());
        List<List<byte[]>> certificates = provider.b().getCertificates();
        assertEquals(2, certificates.size());
        // Index 0 is one_set, whose second item is checked here; index 1 is other_set.
        assertArrayEquals(new byte[]{4, 5, 6}, certificates.get(0).get(1));
        assertArrayEquals(new byte[]{7, 8, 9}, certificates.get(1).get(0));

        // A plain string-array id, rather than an array of references, is expected to give a
        // single set holding all its items.
        List<List<byte[]>> oneSet = c_2.a(resources, id(resources, "array", "one_set"));
        assertEquals(1, oneSet.size());
        assertArrayEquals(new byte[]{1, 2, 3}, oneSet.get(0).get(0));
        // Id 0 is expected to give an empty list rather than throw.
        assertEquals(List.of(), c_2.a(resources, 0));
    }
}
