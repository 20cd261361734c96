// Build step run by Maven in generate-sources (see pom.xml): copies the sources in the build, unpacks the AARs,
// links all resources with Debian's aapt into com.byteplus.sealsuite.R and a resource apk, writes each AAR
// package's R class, and the properties Robolectric reads to find the manifest and the resources.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidBuild {
    static final Path T = Paths.get("target");
    static final String APP_PACKAGE = "com.byteplus.sealsuite";

    public static void main(String[] args) throws Exception {
        // args[0] is the framework resource package that aapt receives with -I; without it, the
        // step stops at once.
        String frameworkRes = args[0];
        copySources();
        Path resOut = T.resolve("aar-res");
        // Earlier outputs are deleted first, so the resources and R classes of an AAR that has
        // been dropped do not linger.
        deleteTree(resOut);
        deleteTree(T.resolve("generated-sources/aapt"));
        List<String[]> libs = new ArrayList<>(); // {package, R.txt path}
        List<Path> resDirs = new ArrayList<>();
        // AARs are taken in sorted name order, so resource directories and R classes come out the
        // same on every run. Main AARs contribute classes, resources and R symbols.
        for (Path aar : list(T.resolve("aar/main"))) unpackAar(aar, T.resolve("classes"), resOut, libs, resDirs);
        // Test AARs contribute classes only: the null outputs make unpackAar return right after
        // unpacking the jars.
        for (Path aar : list(T.resolve("aar/test"))) unpackAar(aar, T.resolve("test-classes"), null, null, null);
        Path symbols = T.resolve("aapt/symbols");
        Files.createDirectories(symbols);
        Files.createDirectories(T.resolve("generated-sources/aapt"));
        // -m writes R.java into package directories under -J, --custom-package names that package,
        // and --output-text-symbols writes the R.txt that readSymbols reads back.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", "src/main/AndroidManifest.xml", "-I", frameworkRes, "-F", T.resolve("aapt/resources.ap_").toString(),
                "-J", T.resolve("generated-sources/aapt").toString(), "--output-text-symbols", symbols.toString(),
                "--custom-package", APP_PACKAGE));
        if (Files.isDirectory(Paths.get("src/main/assets"))) { cmd.add("-A"); cmd.add("src/main/assets"); }
        // When several -S directories are given, aapt lets the first one win a conflict, so the
        // app's resources override every AAR's. appRes also fills navigationGraphs, which
        // addNavigationClass reads later.
        cmd.add("-S"); cmd.add(appRes().toString());
        for (Path d : resDirs) { cmd.add("-S"); cmd.add(d.toString()); }
        // inheritIO shows aapt's output in the build log. A non-zero exit aborts the step before
        // any R class is patched or written.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        addNavigationClass();
        // Holds the final ids of the whole link, keyed as type/name; every library R takes its
        // values from here.
        Map<String, String> merged = readSymbols(symbols.resolve("R.txt"));
        // The app package is in the set from the start, so no library R overwrites the app's R. A
        // package shared by several AARs is written once, from the first AAR in sorted order.
        Set<String> done = new HashSet<>(Set.of(APP_PACKAGE));
        for (String[] lib : libs) if (done.add(lib[0])) writeLibraryR(lib[0], Paths.get(lib[1]), merged);
        // Robolectric looks up com/android/tools/test_config.properties on the classpath. The
        // absolute paths let tests find the manifest and the resource apk from any working
        // directory.
        Path cfg = T.resolve("classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg, "android_merged_manifest=" + Paths.get("src/main/AndroidManifest.xml").toAbsolutePath() + "\n"
                + "android_resource_apk=" + T.resolve("aapt/resources.ap_").toAbsolutePath() + "\n"
                + "android_custom_package=" + APP_PACKAGE + "\n");
    }

    /** Debian's aapt (v1) has no navigation resource type: the graphs go in as xml resources, and R.navigation names their ids;
     *  it also wants a forward id reference as @+id. */
    static Path appRes() throws IOException {
        Path src = Paths.get("src/main/res"), dst = T.resolve("app-res");
        deleteTree(dst);
        try (Stream<Path> s = Files.walk(src)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                String rel = src.relativize(f).toString();
                // Example: navigation/main.xml is copied to xml/main.xml, and main is recorded for
                // R.navigation.
                if (rel.startsWith("navigation/")) { navigationGraphs.add(f.getFileName().toString().replaceAll("\\.xml$", "")); rel = "xml/" + f.getFileName(); }
                Path d = dst.resolve(rel);
                Files.createDirectories(d.getParent());
                // Only quoted attribute values that start with "@id/ are rewritten, so text
                // content is left alone. Files under values, and all files that are not xml, are
                // copied byte for byte.
                if (rel.endsWith(".xml") && !rel.startsWith("values")) Files.writeString(d, Files.readString(f).replace("\"@id/", "\"@+id/"));
                else Files.copy(f, d);
            }
        }
        return dst;
    }

    /**
     * Filled by appRes and read by addNavigationClass. Because this is static state, main must run
     * appRes before addNavigationClass.
     */
    static final List<String> navigationGraphs = new ArrayList<>();

    static void addNavigationClass() throws IOException {
        if (navigationGraphs.isEmpty()) return;
        Path r = T.resolve("generated-sources/aapt").resolve(APP_PACKAGE.replace('.', '/')).resolve("R.java");
        String x = Files.readString(r);
        StringBuilder nav = new StringBuilder("    public static final class navigation {\n");
        for (String g : navigationGraphs) nav.append("        public static final int ").append(g).append(" = xml.").append(g).append(";\n");
        nav.append("    }\n");
        // The last closing brace ends class R, so the nested class lands inside it. Each entry
        // reads, for example, main = xml.main, so it always equals the xml id.
        int end = x.lastIndexOf('}');
        Files.writeString(r, x.substring(0, end) + nav + x.substring(end));
    }

    /** Copies src/main/java into target/src-in, less the files named in out-of-build.txt. */
    static void copySources() throws IOException {
        Set<String> out = new HashSet<>();
        for (String line : Files.readAllLines(Paths.get("out-of-build.txt"))) {
            String path = line.replaceAll("#.*", "").trim();
            if (!path.isEmpty()) out.add(path);
        }
        Path src = Paths.get("src/main/java"), dst = T.resolve("src-in");
        deleteTree(dst);
        try (Stream<Path> s = Files.walk(src)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                // Entries must match the walk's path text exactly, such as src/main/java/a/B.kt
                // with this platform's separator; otherwise the file is still copied.
                if (out.contains(f.toString())) continue;
                Path d = dst.resolve(src.relativize(f).toString());
                Files.createDirectories(d.getParent());
                Files.copy(f, d);
            }
        }
    }

    static void unpackAar(Path aar, Path classes, Path resOut, List<String[]> libs, List<Path> resDirs) throws IOException {
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Map<String, String> macros = new HashMap<>();
        Map<String, byte[]> res = new TreeMap<>();
        String pkg = null;
        byte[] rtxt = null;
        try (ZipFile z = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(z.entries())) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                byte[] data = z.getInputStream(e).readAllBytes();
                // classes.jar and every jar under libs/ unpack into the same classes directory,
                // and a later jar overwrites files that have the same path.
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) unzip(data, classes);
                else if (n.equals("AndroidManifest.xml")) {
                    // The package is the first package="..." match in the manifest text.
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(data));
                    if (m.find()) pkg = m.group(1);
                } else if (n.equals("R.txt")) rtxt = data;
                else if (n.startsWith("res/")) res.put(n.substring(4), data);
            }
        }
        // Without a package, the AAR contributes neither an R class nor resources.
        if (resOut == null || pkg == null) return;
        Path dir = resOut.resolve(name);
        if (rtxt != null) {
            Files.createDirectories(dir);
            Files.write(dir.resolve("R.txt"), rtxt);
            libs.add(new String[]{pkg, dir.resolve("R.txt").toString()});
        }
        if (res.isEmpty()) return;
        // Macros from all values folders are collected before any file is rewritten, so a
        // reference resolves whatever folder order it appears in.
        Pattern macro = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");
        for (Map.Entry<String, byte[]> e : res.entrySet()) {
            if (!e.getKey().startsWith("values")) continue;
            Matcher m = macro.matcher(new String(e.getValue(), "UTF-8"));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        for (Map.Entry<String, byte[]> e : res.entrySet()) {
            String folder = e.getKey().substring(0, e.getKey().indexOf('/'));
            Matcher v = Pattern.compile("-v(\\d+)").matcher(folder);
            // Folders qualified -v30 or higher are dropped: values-v31 is skipped, while
            // values-v21 and unqualified folders are kept.
            if (v.find() && Integer.parseInt(v.group(1)) >= 30) continue;
            byte[] data = e.getValue();
            // Only xml files are rewritten, with values folders handled in their own mode; other
            // files, such as images, are written unchanged.
            if (e.getKey().endsWith(".xml")) data = rewrite(new String(data, "UTF-8"), folder.startsWith("values"), macros).getBytes("UTF-8");
            Path f = dir.resolve("res").resolve(e.getKey());
            Files.createDirectories(f.getParent());
            Files.write(f, data);
        }
        resDirs.add(dir.resolve("res"));
    }

    /** What Debian's aapt (API 29) cannot read in newer AAR resources. */
    static String rewrite(String x, boolean values, Map<String, String> macros) {
        // Macro definitions are removed first. References are then replaced by their values, both
        // as element text and as whole attribute values: with m defined as @string/t, >@macro/m<
        // becomes >@string/t<.
        x = x.replaceAll("<macro name=\"[^\"]+\">[^<]*</macro>", "");
        for (Map.Entry<String, String> m : macros.entrySet()) x = x.replace("@macro/" + m.getKey() + "<", m.getValue() + "<")
                .replace("\"@macro/" + m.getKey() + "\"", "\"" + m.getValue() + "\"");
        x = x.replaceAll("\\s+android:lStar=\"[^\"]*\"", "")
                .replaceAll("<item name=\"android:lStar\">[^<]*</item>", "")
                .replaceAll("<attr name=\"android:lStar\"\\s*/>", "");
        if (values) {
            // In values files, ids become generic items, android: attrs lose their format, and
            // percentage dimens become items: <dimen name="x">50%</dimen> becomes <item
            // type="dimen" name="x">50%</item>.
            x = x.replaceAll("<id name=", "<item type=\"id\" name=").replaceAll("</id>", "</item>")
                    .replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                    .replaceAll("<attr format=\"[^\"]*\" (name=\"android:[^\"]+\")", "<attr $1")
                    .replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item type=\"dimen\" name=\"$1\">$2</item>");
        } else {
            x = x.replace("\"@id/", "\"@+id/");
        }
        return x;
    }

    static void unzip(byte[] jar, Path into) throws IOException {
        try (ZipInputStream z = new ZipInputStream(new ByteArrayInputStream(jar))) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                String n = e.getName();
                // && binds before ||. Directories are skipped, and so are META-INF entries unless
                // they are under META-INF/services or end in .kotlin_module. MANIFEST.MF is
                // therefore dropped, while service files are kept.
                if (e.isDirectory() || n.startsWith("META-INF/") && !n.startsWith("META-INF/services/") && !n.endsWith(".kotlin_module")) continue;
                Path f = into.resolve(n);
                Files.createDirectories(f.getParent());
                // readAllBytes reads only the current entry, because the stream ends each entry at
                // its boundary.
                Files.write(f, z.readAllBytes());
            }
        }
    }

    /** Symbol table lines: "int type name value" or "int[] styleable name { ... }". */
    static Map<String, String> readSymbols(Path rtxt) throws IOException {
        Map<String, String> m = new HashMap<>();
        for (String line : Files.readAllLines(rtxt)) {
            // A limit of 4 keeps a styleable's { ... } value whole; for example, "int string
            // app_name 0x7f0e0001" maps string/app_name to 0x7f0e0001.
            String[] p = line.split(" ", 4);
            if (p.length == 4) m.put(p[1] + "/" + p[2], p[3]);
        }
        return m;
    }

    static void writeLibraryR(String pkg, Path rtxt, Map<String, String> merged) throws IOException {
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String line : Files.readAllLines(rtxt)) {
            String[] p = line.split(" ", 4);
            if (p.length < 4) continue;
            // The merged id wins; the library's own value is kept only for symbols that the final
            // link lacks.
            String value = merged.getOrDefault(p[1] + "/" + p[2], p[3]);
            // Fields are static but not final, and int[] values get a new int[] prefix, as in new
            // int[]{ 0x1, 0x2 }.
            types.computeIfAbsent(p[1], k -> new StringBuilder()).append("    public static ").append(p[0]).append(' ')
                    .append(p[2]).append(" = ").append(p[0].equals("int[]") ? "new int[]" + value : value).append(";\n");
        }
        StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> t : types.entrySet())
            sb.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
        sb.append("}\n");
        Path f = T.resolve("generated-sources/aapt").resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(f.getParent());
        Files.writeString(f, sb);
    }

    static List<Path> list(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) { return s.sorted().collect(Collectors.toList()); }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse path order deletes children before their parent directories.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
