// Android build step for plain Maven (run by maven-antrun-plugin in generate-sources as `java buildtools/Prep.java <basedir>`).
// 1. Puts the classes of the AARs that maven-dependency-plugin copied to target/aars/{main,test} (classes.jar, libs/*.jar)
//    into target/classes, the test-only ones into target/test-classes.
// 2. Copies the AARs' res/ to target/aar-res, rewritten for aapt v1 and the API 29 framework-res.apk.
// 3. Runs aapt on src/main/AndroidManifest.xml + src/main/res + the AAR res: R.java for the app and each AAR package into
//    target/generated-sources/r, the binary resources into target/resources.ap_.
// 4. Writes target/test-classes/com/android/tools/test_config.properties for Robolectric.
// Each part is skipped while its inputs are unchanged (target/prep/*.stamp).
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class Prep {
    /**
     * The app's own package. Its R.java is the one that aapt writes, read from this package's
     * directory under target/prep/r. Every AAR package's R is made from it by swapping this name
     * in the package line.
     */
    static final String APP_PACKAGE = "com.seltevo.daelimlogisapp";
    /**
     * copyRes drops resource folders whose trailing -vN qualifier is above this value. For
     * example, values-v31 is skipped while values-v29 is kept.
     */
    static final int MAX_API = 29; // framework-res.apk of the Debian package

    /**
     * main sets these first. readStamp, writeStamp and every path main builds resolve against
     * them, so the helpers that use target can only run after that.
     */
    static Path base, target;
    /**
     * copyRes fills this map. When several AARs declare one package, their names are merged into
     * one set. main hands each package's set to filterR, which keeps the whole R when the set is
     * missing or empty.
     */
    static final Map<String, Set<String>> symbols = new HashMap<>(); // AAR package -> "type name" from its R.txt

    public static void main(String[] args) throws Exception {
        // Without an argument, the current directory is the project base.
        // toAbsolutePath().normalize() makes the paths in the stamps, the aapt command and the
        // Robolectric config absolute.
        base = Paths.get(args.length > 0 ? args[0] : ".").toAbsolutePath().normalize();
        target = base.resolve("target");
        Path self = base.resolve("buildtools/Prep.java");
        // list returns the AARs sorted by path, so the extraction order and the stamp text come
        // out the same on every run.
        List<Path> mainAars = list(target.resolve("aars/main"), ".aar");
        Set<String> mainNames = mainAars.stream().map(p -> p.getFileName().toString()).collect(Collectors.toSet());
        // An AAR found in both folders counts as main only, compared by file name, so its classes
        // land once, in target/classes.
        List<Path> testAars = list(target.resolve("aars/test"), ".aar").stream()
                .filter(p -> !mainNames.contains(p.getFileName().toString())).collect(Collectors.toList());
        Path classes = target.resolve("classes"), testClasses = target.resolve("test-classes");
        // This is read before step 1 can create target/classes. If the directory was missing at
        // the start, the AAR packages' R classes compiled into it at the end of main are gone too.
        // The resource part then reruns even though its stamp is unchanged.
        boolean hadClasses = Files.isDirectory(classes);

        // 1. classes
        String classStamp = stamp(Stream.concat(Stream.of(self), Stream.concat(mainAars.stream(), testAars.stream())).collect(Collectors.toList()));
        // Step 1 reruns when the script changes, when any AAR's size or modification time changes,
        // when the set of AARs changes, or when target/classes is missing. The stamp is written
        // only after every AAR was extracted, so an exception midway leaves the old stamp and the
        // next run retries.
        if (!classStamp.equals(readStamp("classes")) || !Files.isDirectory(classes)) {
            long t = System.currentTimeMillis();
            for (Path aar : mainAars) extractClasses(aar, classes);
            for (Path aar : testAars) extractClasses(aar, testClasses);
            writeStamp("classes", classStamp);
            log("AAR classes: " + mainAars.size() + " into target/classes, " + testAars.size() + " into target/test-classes ("
                    + (System.currentTimeMillis() - t) + " ms)");
        }

        // 2.-4. resources
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path res = base.resolve("src/main/res");
        // Step 1 has already run by this point. Without a manifest, nothing after it happens and
        // no res stamp is written.
        if (!Files.isRegularFile(manifest)) {
            log("WARNING: no src/main/AndroidManifest.xml: aapt skipped, no R classes generated");
            return;
        }
        // The path can be set with -Dandroid.framework. Appending it to the stamp on the next
        // lines means that switching it also reruns aapt.
        String framework = System.getProperty("android.framework", "/usr/share/android-framework-res/framework-res.apk");
        List<Path> resInputs = new ArrayList<>(List.of(self, manifest));
        resInputs.addAll(mainAars);
        // The files are sorted because Files.walk gives no fixed order and the stamp is compared
        // as text. Test AARs are not inputs here, since only the main AARs' resources reach aapt.
        if (Files.isDirectory(res)) try (Stream<Path> s = Files.walk(res)) { s.filter(Files::isRegularFile).sorted().forEach(resInputs::add); }
        String resStamp = stamp(resInputs) + framework;
        Path rDir = target.resolve("generated-sources/r"), apk = target.resolve("resources.ap_");
        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        // The resource part is skipped only when the stamp matches and every output still exists:
        // the R sources, resources.ap_ and the Robolectric config. Deleting any one of them forces
        // the whole part to run again.
        if (hadClasses && resStamp.equals(readStamp("res")) && Files.isDirectory(rDir) && Files.isRegularFile(apk) && Files.isRegularFile(config)) return;

        long t = System.currentTimeMillis();
        Path aarRes = target.resolve("aar-res");
        // The directory is cleared so that resources of an AAR that was removed or replaced do not
        // stay behind and reach aapt.
        deleteTree(aarRes);
        Map<String, String> macros = new HashMap<>();
        // The macros of every AAR go into one map before any copy, so a @macro/ reference resolves
        // whichever AAR defines it. When a name is defined twice, the AAR later in path order
        // wins.
        for (Path aar : mainAars) collectMacros(aar, macros);
        List<Path> resDirs = new ArrayList<>();
        TreeSet<String> packages = new TreeSet<>();
        for (Path aar : mainAars) {
            // For example, foo.aar is copied to target/aar-res/foo/res.
            String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
            Path out = aarRes.resolve(name);
            String pkg = copyRes(aar, out, macros);
            // The TreeSet drops a package shared by several AARs and fixes the order of the javac
            // arguments.
            if (pkg != null) packages.add(pkg);
            // An AAR with no kept resource file adds no -S directory.
            if (Files.isDirectory(out.resolve("res"))) resDirs.add(out.resolve("res"));
        }
        // android:lStar (API 31) is not in framework-res.apk: the AARs' styleables use a local attr of the same field name
        Path extra = aarRes.resolve("_extra");
        Files.createDirectories(extra.resolve("values"));
        Files.writeString(extra.resolve("values/attrs.xml"),
                "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n    <attr name=\"android_lStar\" format=\"float\"/>\n</resources>\n");
        // This directory is added after the AARs' directories. It declares the local android_lStar
        // attr that rewrite points the AARs' android:lStar at.
        resDirs.add(extra);
        // packages whose R is in the source tree already, and the app's own
        packages.removeIf(p -> p.equals(APP_PACKAGE) || Files.exists(base.resolve("src/main/java/" + p.replace('.', '/') + "/R.java")));

        Path rTmp = target.resolve("prep/r");
        deleteTree(rTmp);
        // target/generated-sources/r is rebuilt from scratch, so the R of a package that is no
        // longer present does not stay in the sources.
        deleteTree(rDir);
        Files.createDirectories(rTmp);
        // -m writes R.java into package subdirectories of the -J directory, which the
        // package-based paths below rely on. --auto-add-overlay lets the later -S directories add
        // resources that the first one lacks.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors", "--no-crunch",
                "-M", manifest.toString(), "-I", framework));
        // The app's own res is added as the first -S directory. aapt gives the first directory
        // precedence when several define the same resource.
        if (Files.isDirectory(res)) { cmd.add("-S"); cmd.add(res.toString()); }
        for (Path d : resDirs) { cmd.add("-S"); cmd.add(d.toString()); }
        cmd.addAll(List.of("-J", rTmp.toString(), "-F", apk.toString()));
        // Errors are merged into stdout, and the output is read to the end before waitFor, so a
        // full pipe cannot stall aapt.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int rc = p.waitFor();
        if (rc != 0) {
            System.err.println(out);
            // The full command line is saved so the failing aapt call can be rerun by hand.
            Files.writeString(target.resolve("prep/aapt-command.txt"), String.join(" ", cmd) + "\n");
            System.err.println("aapt failed (exit " + rc + "), see its messages above; its command line: target/prep/aapt-command.txt");
            // A partly written resources.ap_ is removed. With no res stamp written, the next build
            // runs aapt again.
            Files.deleteIfExists(apk);
            System.exit(1);
        }
        // The app's R goes to the source root. Each AAR package gets the same R (what aapt's --extra-packages writes, but that
        // takes aapt 9 s), cut down to the fields its R.txt names and compiled here, once per aapt run, into target/classes,
        // so that kotlinc and javac do not parse 60-odd copies of a 2.6 MB file on every build.
        String appRel = APP_PACKAGE.replace('.', '/') + "/R.java";
        // COMMENT is non-greedy with DOTALL, so it removes each block comment separately, even one
        // spanning several lines, together with the whitespace after it. That makes every copy
        // written below smaller.
        String appR = COMMENT.matcher(Files.readString(rTmp.resolve(appRel))).replaceAll("");
        Files.createDirectories(rDir.resolve(appRel).getParent());
        Files.writeString(rDir.resolve(appRel), appR);
        // -implicit:none keeps javac from writing class files for other sources it finds.
        // -proc:none skips annotation processing.
        List<String> jargs = new ArrayList<>(List.of("--release", "17", "-proc:none", "-nowarn", "-implicit:none", "-d", classes.toString()));
        for (String pkg : packages) {
            Path to = rTmp.resolve(pkg.replace('.', '/') + "/R.java");
            Files.createDirectories(to.getParent());
            // Swapping only the package line keeps every field value of the app's R, so each AAR's
            // classes read the same ids as the app. symbols.get gives null for a package whose AAR
            // had no R.txt, and filterR then keeps the whole file.
            Files.writeString(to, filterR(appR.replace("package " + APP_PACKAGE + ";", "package " + pkg + ";"), symbols.get(pkg)));
            jargs.add(to.toString());
        }
        // With no AAR package left, javac is not started. A failed compile ends the build before
        // the config and the stamp are written.
        if (!packages.isEmpty() && javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null, jargs.toArray(new String[0])) != 0) {
            System.err.println("javac of the AAR packages' R classes failed");
            System.exit(1);
        }
        deleteTree(rTmp);
        Files.createDirectories(config.getParent());
        // These three keys give Robolectric the manifest, the resource package and the R package.
        // The paths are absolute because base was made absolute.
        Files.writeString(config, "android_merged_manifest=" + manifest + "\nandroid_resource_apk=" + apk
                + "\nandroid_custom_package=" + APP_PACKAGE + "\n");
        // The stamp is written last. A failure in any earlier step leaves the old stamp, so the
        // next build redoes the whole resource part.
        writeStamp("res", resStamp);
        log("aapt: R for " + APP_PACKAGE + " and " + packages.size() + " AAR packages, " + base.relativize(apk) + " ("
                + (System.currentTimeMillis() - t) + " ms)");
    }

    // ---- classes

    static void extractClasses(Path aar, Path dest) throws IOException {
        // Each matching jar is read as a nested zip stream without being written to disk. A file
        // present in several jars keeps the copy from the jar read last.
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (ZipInputStream in = new ZipInputStream(zip.getInputStream(e))) {
                        for (ZipEntry c; (c = in.getNextEntry()) != null; ) {
                            String cn = c.getName();
                            // Jar manifests and signature files do not describe the merged
                            // directory. A module-info.class in the output would make it a named
                            // module.
                            if (c.isDirectory() || cn.equals("META-INF/MANIFEST.MF") || cn.matches("META-INF/[^/]+\\.(SF|RSA|DSA)")
                                    || cn.endsWith("module-info.class")) continue;
                            Path f = dest.resolve(cn).normalize();
                            // An entry whose name climbs out of dest, such as ../x.class,
                            // normalizes to a path outside dest and is skipped.
                            if (!f.startsWith(dest)) continue;
                            Files.createDirectories(f.getParent());
                            Files.copy(in, f, StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                }
            }
        }
    }

    // ---- resources

    static final Pattern COMMENT = Pattern.compile("/\\*.*?\\*/\\s*", Pattern.DOTALL);
    /**
     * Group 1 is the macro name and group 2 its body, which collectMacros trims.
     */
    static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
    /**
     * This takes the first qualifier after the folder type when it is two or three lowercase
     * letters or a b+ tag. values-ko gives ko, values-fr-rCA gives fr and values-b+sr+Latn gives
     * b+sr+Latn. values-land, values-night and drawable-hdpi do not match.
     */
    static final Pattern LANG = Pattern.compile("^[a-z]+-(b\\+[^-]+|[a-z]{2,3})(?=-|$)");
    static final Pattern API = Pattern.compile("-v(\\d+)$");

    /**
     * Only XML files directly inside values folders are scanned. A macro name seen again replaces
     * the earlier body.
     */
    static void collectMacros(Path aar, Map<String, String> macros) throws IOException {
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                // Files without the text <macro are skipped before the regex runs.
                if (!e.getName().matches("res/values[^/]*/[^/]+\\.xml")) continue;
                String s = new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
                if (!s.contains("<macro")) continue;
                Matcher m = MACRO.matcher(s);
                while (m.find()) macros.put(m.group(1), m.group(2).trim());
            }
        }
    }

    /** Copies the AAR's res/ rewritten for aapt v1 to out; returns the AAR manifest's package. */
    static String copyRes(Path aar, Path out, Map<String, String> macros) throws IOException {
        // pkg stays null when the AAR has no manifest or no package attribute in it. The AAR's
        // R.txt names are then not recorded, and main adds no package for it.
        String pkg = null;
        Set<String> rTxt = new HashSet<>();
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                if (n.equals("AndroidManifest.xml")) {
                    // The manifest is matched as text, which works only on a plain XML manifest.
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
                    if (m.find()) pkg = m.group(1);
                    continue;
                }
                if (n.equals("R.txt")) {
                    for (String line : new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                        String[] w = line.trim().split("\\s+");
                        // An R.txt line such as "int string title" followed by its value gives
                        // "string title". A line "int[] styleable Foo {...}" gives "styleable
                        // Foo". Lines with fewer than three words are ignored.
                        if (w.length >= 3) rTxt.add(w[1] + " " + w[2]);
                    }
                    continue;
                }
                if (e.isDirectory() || !n.startsWith("res/")) continue;
                String[] parts = n.split("/");
                if (parts.length != 3) continue;
                String folder = parts[1];
                Matcher api = API.matcher(folder);
                if (api.find() && Integer.parseInt(api.group(1)) > MAX_API) continue; // -v30, -v31 ...: newer than the framework
                Matcher lang = LANG.matcher(folder);
                if (lang.find() && !lang.group(1).equals("ko")) continue; // translations other than Korean: aapt is twice as fast
                Path f = out.resolve("res").resolve(folder).resolve(parts[2]);
                Files.createDirectories(f.getParent());
                byte[] data = zip.getInputStream(e).readAllBytes();
                // Only XML goes through rewrite. Images and other binary files are copied byte for
                // byte.
                if (n.endsWith(".xml")) data = rewrite(folder, new String(data, StandardCharsets.UTF_8), macros).getBytes(StandardCharsets.UTF_8);
                Files.write(f, data);
            }
        }
        if (pkg != null) symbols.computeIfAbsent(pkg, k -> new HashSet<>()).addAll(rTxt);
        return pkg;
    }

    /**
     * Matches a nested class line such as "public static final class string {" and gives the type
     * that the following fields belong to.
     */
    static final Pattern R_CLASS = Pattern.compile("\\s*public static final class (\\w+) \\{\\s*");
    /**
     * Group 1 marks an int[] field and group 2 is the field name.
     */
    static final Pattern R_FIELD = Pattern.compile("\\s*public static final int(\\[\\])? (\\w+)\\s*=.*");

    /** Keeps of an AAR package's R only the fields that its R.txt names (the ones its classes read). */
    static String filterR(String r, Set<String> keep) {
        // With no names to keep, the whole R is returned, so the classes of an AAR without an
        // R.txt still find every field.
        if (keep == null || keep.isEmpty()) return r;
        StringBuilder sb = new StringBuilder();
        String type = null;
        boolean skipping = false;
        for (String line : r.split("\n")) {
            // A dropped field whose initializer spans several lines, such as an int[] array, sets
            // skipping. Lines are then dropped through the one ending in ";", for example the
            // closing "};".
            if (skipping) { if (line.trim().endsWith(";")) skipping = false; continue; }
            Matcher c = R_CLASS.matcher(line);
            if (c.matches()) type = c.group(1);
            Matcher f = R_FIELD.matcher(line);
            // A field is dropped when its "type name" pair is absent from R.txt, for example
            // "string title" inside class string. Fields before the first nested class line are
            // kept, as are all lines that are not fields.
            if (f.matches() && type != null && !keep.contains(type + " " + f.group(2))) {
                skipping = !line.trim().endsWith(";");
                continue;
            }
            sb.append(line).append('\n');
        }
        return sb.toString();
    }

    static final Pattern ATTR_TAG = Pattern.compile("<attr\\s[^>]*>");
    static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>");
    static final Pattern PERCENT_DIMEN = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*([-0-9.]+%)\\s*</dimen>");
    static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");

    static String rewrite(String folder, String s, Map<String, String> macros) {
        // Macro references are replaced in every folder. An unknown name leaves the reference as
        // it is.
        if (s.contains("@macro/")) s = replace(MACRO_REF, s, m -> macros.getOrDefault(m.group(1), m.group()));
        if (folder.startsWith("values")) {
            s = MACRO.matcher(s).replaceAll("");                                             // <macro> (aapt2 only)
            // A self-closing <id name="x"/> becomes <item type="id" name="x"/>.
            s = replace(ID_TAG, s, m -> "<item type=\"id\" name=\"" + m.group(1) + "\"/>");   // <id name> tags
            s = replace(ATTR_TAG, s, m -> {
                String t = m.group();
                // The new name matches the attr that main writes to _extra/values/attrs.xml.
                if (t.contains("name=\"android:lStar\"")) return "<attr name=\"android_lStar\"/>"; // API 31 attribute
                if (t.contains("name=\"android:")) return t.replaceAll("\\s+format=\"[^\"]*\"", ""); // format= on android: attrs
                return t;
            });
            // For example, <dimen name="w">50%</dimen> becomes <item name="w" type="dimen"
            // format="fraction">50%</item>.
            s = replace(PERCENT_DIMEN, s, m -> "<item name=\"" + m.group(1) + "\" type=\"dimen\" format=\"fraction\">" + m.group(2) + "</item>");
        } else if (folder.startsWith("layout")) {
            // Every "@id/ in a layout becomes "@+id/. An id used before its declaration is then
            // created at that point instead of failing.
            s = s.replace("\"@id/", "\"@+id/");                                             // forward references
        }
        return s;
    }

    /**
     * quoteReplacement keeps any $ and \ in the new text literal, so they are not read as group
     * references.
     */
    static String replace(Pattern p, String s, java.util.function.Function<Matcher, String> f) {
        Matcher m = p.matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(f.apply(m)));
        m.appendTail(sb);
        return sb.toString();
    }

    // ---- helpers

    static List<Path> list(Path dir, String suffix) throws IOException {
        // A missing directory gives an empty list. Only direct children are listed, sorted by
        // path.
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) { return s.filter(p -> p.toString().endsWith(suffix)).sorted().collect(Collectors.toList()); }
    }

    static String stamp(List<Path> files) throws IOException {
        StringBuilder sb = new StringBuilder();
        // Each file gives one line with its path, its size and its modification time in
        // milliseconds. A missing file makes Files.size throw.
        for (Path f : files) sb.append(f).append(' ').append(Files.size(f)).append(' ').append(Files.getLastModifiedTime(f).toMillis()).append('\n');
        return sb.toString();
    }

    static String readStamp(String name) throws IOException {
        Path f = target.resolve("prep/" + name + ".stamp");
        // A missing stamp file never equals a computed stamp, since each stamp main compares holds
        // at least the script's own line.
        return Files.exists(f) ? Files.readString(f) : "";
    }

    static void writeStamp(String name, String value) throws IOException {
        Path f = target.resolve("prep/" + name + ".stamp");
        Files.createDirectories(f.getParent());
        Files.writeString(f, value);
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts children before their directory, so each directory is already
            // empty when it is deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }

    static void log(String msg) { System.out.println("[prep] " + msg); }
}
