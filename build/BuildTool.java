/*
 * Prepares the Android inputs for a compile that uses only the JDK. main reads two AAR path lists
 * from the target folder and unpacks each AAR, copies the Java sources, merges the manifest, links
 * resources and writes the test config, in that order. linkResources needs the manifest from
 * mergeManifest and the res folders and packages gathered in the AAR loop. Ids are pinned:
 * committedIds reads the checked-in R.java, linkResources declares those ids public before running
 * aapt, then parses the generated R.java and stops the build if a pinned id moved. Steps pass data
 * through files under the target folder, not through shared fields.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * The Android part of the Maven build (run by exec-maven-plugin in generate-sources, JDK only):
 * unzips the classes of each AAR onto the class path, links src/main/res with the AARs' resources
 * through Debian's aapt (ids of the committed R.java pinned) under the manifest merged for the
 * application id, writes the library R classes and Robolectric's test_config.properties, and copies
 * src/main/java, less build/excluded.txt, to the folder Maven compiles.
 * Usage: java build/BuildTool.java TARGET_DIR EXCLUDED_LIST RES_DIR MANIFEST API_PORT
 */
public class BuildTool {
    /**
     * Package of the app's own R class and of relative class names in the manifest. aapt is told
     * to write R under it through --custom-package, whatever package the merged manifest carries.
     */
    static final String APP_PACKAGE = "com.melrenia.digital";
    /**
     * Working directory at start-up. The source paths and arguments 1 to 3 resolve against it, so
     * the tool has to run from the project root.
     */
    static final Path ROOT = Paths.get("").toAbsolutePath();
    /**
     * committedIds parses the int fields of this checked-in R class as the ids that aapt must
     * reproduce.
     */
    static final Path COMMITTED_R = ROOT.resolve("src/main/java/com/melrenia/digital/R.java");
    /**
     * Resource types whose committed ids are neither declared public nor checked after linking, so
     * aapt may give them any id.
     */
    static final Set<String> UNPINNED = Set.of("attr", "anim", "styleable");

    /**
     * Argument 0 is the target folder. Arguments 1 to 3 resolve against ROOT, and argument 4 is
     * text put into config.xml. A missing argument throws ArrayIndexOutOfBoundsException at the
     * point where it is first read.
     */
    public static void main(String[] args) throws Exception {
        Path target = Paths.get(args[0]).toAbsolutePath();
        // Both files hold AAR paths joined by the platform path separator. An AAR listed only in
        // aars-all is test-only.
        List<Path> mainAars = readList(target.resolve("aars-main.txt"));
        List<Path> allAars = readList(target.resolve("aars-all.txt"));
        List<Path> libRes = new ArrayList<>();
        List<String> libPackages = new ArrayList<>();
        for (Path aar : allAars) {
            // contains compares Path objects, so an AAR counts as main only if it is written the
            // same way in both lists.
            boolean main = mainAars.contains(aar);
            // Each AAR gets its own folder named after the file with ".aar" removed, e.g.
            // lib-2.aar unpacks to aar/lib-2.
            Path out = target.resolve("aar").resolve(aar.getFileName().toString().replace(".aar", ""));
            // Classes of main AARs go to classes and those of test-only AARs to test-classes.
            // Resources are unpacked for both, but only the main ones are used below.
            unpackAar(aar, out, target.resolve(main ? "classes" : "test-classes"));
            // Test-only AARs add classes alone: no res overlay and no R package.
            if (!main) continue;
            Path res = out.resolve("res");
            // Only an AAR that ships a res folder becomes an aapt -S overlay.
            if (Files.isDirectory(res)) libRes.add(res);
            // An AAR whose R.txt is absent or empty gets no R class. The others have their
            // manifest package passed to --extra-packages.
            if (Files.exists(out.resolve("R.txt")) && Files.size(out.resolve("R.txt")) > 0) {
                libPackages.add(manifestPackage(out.resolve("AndroidManifest.xml")));
            }
        }
        // copySources wipes src-main on each run, so files deleted from src/main/java, or newly
        // excluded, drop out of the compile.
        copySources(target.resolve("src-main"), ROOT.resolve(args[1]));
        // The merged manifest feeds both aapt and the test config, so this step has to run before
        // either of them.
        Path manifest = mergeManifest(target, ROOT.resolve(args[3]));
        linkResources(target, ROOT.resolve(args[2]), manifest, args[4], libRes, libPackages);
        // Runs after linking, so the resources.ap_ that it names has already been written.
        writeTestConfig(target, manifest);
    }

    /**
     * The manifest as a flavour build merges it: the package is the application id (BuildConfig.APPLICATION_ID),
     * relative class names are made absolute in the app's package, and ${applicationId} is filled in.
     */
    static Path mergeManifest(Path target, Path manifest) throws IOException {
        // Takes the first APPLICATION_ID string constant in BuildConfig.java, e.g. APPLICATION_ID
        // = "a.b.dev" yields a.b.dev.
        Matcher id = Pattern.compile("APPLICATION_ID = \"([^\"]+)\"").matcher(Files.readString(ROOT.resolve("src/main/java/com/melrenia/digital/BuildConfig.java")));
        if (!id.find()) throw new IllegalStateException("no APPLICATION_ID in BuildConfig.java");
        // The rewrites run in order. First, a package attribute equal to APP_PACKAGE becomes the
        // id. Then a leading dot in android:name or parentActivityName expands with APP_PACKAGE,
        // not the id, so ".ui.Main" becomes APP_PACKAGE + ".ui.Main". Last, ${applicationId}
        // becomes the id. A manifest whose package differs from APP_PACKAGE keeps its package.
        String merged = Files.readString(manifest)
                .replace("package=\"" + APP_PACKAGE + "\"", "package=\"" + id.group(1) + "\"")
                .replaceAll("(android:(name|parentActivityName)=\")\\.", "$1" + APP_PACKAGE + ".")
                .replace("${applicationId}", id.group(1));
        // The result is written into target, so the source manifest stays untouched; it is
        // overwritten on every run.
        Path out = target.resolve("AndroidManifest.xml");
        Files.writeString(out, merged);
        return out;
    }

    static List<Path> readList(Path file) throws IOException {
        // The trimmed file is split on the platform path separator. A blank file gives an empty
        // list rather than a single empty path.
        String text = Files.readString(file).trim();
        if (text.isEmpty()) return List.of();
        return Arrays.stream(text.split(File.pathSeparator)).map(Paths::get).collect(Collectors.toList());
    }

    /** Unzips classes.jar and libs/*.jar into classesDir, and the res/, R.txt and manifest into out. */
    static void unpackAar(Path aar, Path out, Path classesDir) throws IOException {
        // The .done marker records a finished unpack. Work is skipped only if classesDir also
        // still exists, because the classes are written there and not into out.
        Path done = out.resolve(".done");
        if (Files.exists(done) && Files.exists(classesDir)) return;
        Files.createDirectories(out);
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String name = e.getName();
                if (e.isDirectory()) continue;
                if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                    try (InputStream in = zip.getInputStream(e)) {
                        unzipClasses(in, classesDir);
                    }
                } else if (name.startsWith("res/") || name.equals("R.txt") || name.equals("AndroidManifest.xml")) {
                    // Only res/, R.txt and the manifest are kept on disk; all other entries are
                    // ignored.
                    Path dest = out.resolve(name);
                    Files.createDirectories(dest.getParent());
                    try (InputStream in = zip.getInputStream(e)) {
                        Files.copy(in, dest, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
        // Runs after every res file is written, because macros are gathered across the whole res
        // tree.
        if (Files.isDirectory(out.resolve("res"))) rewriteForAapt1(out.resolve("res"));
        // The marker is written last, so an unpack interrupted before this point is redone in full
        // on the next run.
        Files.createFile(done);
    }

    /**
     * Reads the nested jar as a stream, so it is never extracted to disk.
     */
    static void unzipClasses(InputStream jar, Path classesDir) throws IOException {
        ZipInputStream zin = new ZipInputStream(jar);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            // Multi-release variants under META-INF/versions/ and module-info.class are skipped,
            // so only the base classes reach the class path.
            if (e.isDirectory() || e.getName().startsWith("META-INF/versions/") || e.getName().equals("module-info.class")) continue;
            Path dest = classesDir.resolve(e.getName());
            Files.createDirectories(dest.getParent());
            // Files.copy reads only the current entry, since ZipInputStream signals end of stream
            // at each entry's boundary.
            Files.copy(zin, dest, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * Returns the first package attribute in the file and throws if there is none.
     */
    static String manifestPackage(Path manifest) throws IOException {
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        if (!m.find()) throw new IllegalStateException("no package in " + manifest);
        return m.group(1);
    }

    /** AAR resources are written for aapt2; these rewrites make aapt v1 accept them. */
    static void rewriteForAapt1(Path res) throws IOException {
        // Two passes over every .xml under res: the first collects macros and the second rewrites
        // each file.
        List<Path> xml;
        try (Stream<Path> s = Files.walk(res)) {
            xml = s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        // Matches a macro whose body is plain text, together with the whitespace after it, so
        // removing it leaves no blank gap.
        Pattern macroTag = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>\\s*");
        // The map spans all files, so a reference can use a macro defined in another file. A name
        // repeated across files keeps the value found last.
        Map<String, String> macro = new HashMap<>();
        for (Path f : xml) {
            Matcher m = macroTag.matcher(Files.readString(f, StandardCharsets.UTF_8));
            while (m.find()) macro.put(m.group(1), m.group(2).trim());
        }
        for (Path f : xml) {
            String s = Files.readString(f, StandardCharsets.UTF_8);
            String orig = s;
            // The folder name decides the rewrite. values and its qualified forms, such as
            // values-es, get the tag rewrites; all other folders get the id rewrite.
            if (f.getParent().getFileName().toString().startsWith("values")) {
                s = macroTag.matcher(s).replaceAll("");
                // Both the self-closing and the bodied id tag become an item of type id, and any
                // body is dropped.
                s = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                s = s.replaceAll("<id name=\"([^\"]+)\">[^<]*</id>", "<item type=\"id\" name=\"$1\"/>");
                // The format attribute is removed from references to platform attrs, whether it
                // stands before or after the name.
                s = s.replaceAll("<attr format=\"[^\"]*\"\\s+(name=\"android:)", "<attr $1");
                s = s.replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
                // A percentage dimen such as 50% becomes an item of format fraction.
                s = s.replaceAll("<dimen name=\"([^\"]+)\">([0-9.]+%)</dimen>", "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
            } else {
                // A plain @id/ reference becomes @+id/, so the id is created where it is used.
                s = s.replace("\"@id/", "\"@+id/");
            }
            // Up to three rounds are run, so a macro whose value is itself a macro resolves; a
            // deeper chain keeps its @macro/ text. Only references followed by a quote or '<' are
            // replaced, so a macro name that is a prefix of another does not match inside it.
            for (int i = 0; i < 3 && s.contains("@macro/"); i++) {
                for (Map.Entry<String, String> m : macro.entrySet()) s = s.replace("@macro/" + m.getKey() + "\"", m.getValue() + "\"").replace("@macro/" + m.getKey() + "<", m.getValue() + "<");
            }
            // Only changed files are written.
            if (!s.equals(orig)) Files.writeString(f, s, StandardCharsets.UTF_8);
        }
    }

    /** src/main/java less the paths listed in the excluded list (files or folders, relative to src/main/java). */
    static void copySources(Path dest, Path excludedList) throws IOException {
        // Lines are trimmed, and blank lines and lines starting with # are dropped.
        Path src = ROOT.resolve("src/main/java");
        List<String> excluded = Files.readAllLines(excludedList).stream()
                .map(String::trim).filter(l -> !l.isEmpty() && !l.startsWith("#")).collect(Collectors.toList());
        // dest is cleared first, so no file from an earlier run survives.
        deleteTree(dest);
        try (Stream<Path> files = Files.walk(src)) {
            for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                String rel = src.relativize(f).toString().replace(File.separatorChar, '/');
                // An entry matches one file exactly, or a whole folder when it ends in a slash.
                // For example, com/x/ excludes com/x/A.java and com/x/y/B.java, while com/x
                // without the slash matches no file.
                if (excluded.stream().anyMatch(x -> rel.equals(x) || (x.endsWith("/") && rel.startsWith(x)))) continue;
                Path d = dest.resolve(rel);
                Files.createDirectories(d.getParent());
                // No replace option is needed, because dest was just cleared.
                Files.copy(f, d);
            }
        }
    }

    /**
     * A missing dir is a no-op.
     */
    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts each path after its own children, since a path sorts before any
            // longer path that it prefixes, so every folder is empty when it is deleted.
            for (Path p : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(p);
        }
    }

    /** Committed R.java: type -> (field -> id). */
    static Map<String, Map<String, Integer>> committedIds() throws IOException {
        // LinkedHashMap keeps the file order of types and fields.
        Map<String, Map<String, Integer>> ids = new LinkedHashMap<>();
        String type = null;
        for (String line : Files.readAllLines(COMMITTED_R)) {
            // Each class line sets the current type for the int fields that follow it.
            Matcher c = Pattern.compile("static final class (\\w+)").matcher(line);
            if (c.find()) { type = c.group(1); continue; }
            // Array fields such as int[] styleables do not match this pattern and are skipped.
            // Negative decimals are accepted.
            Matcher f = Pattern.compile("static final int (\\w+) = (-?\\d+);").matcher(line);
            // Fields that appear before any class line are ignored.
            if (type != null && f.find()) ids.computeIfAbsent(type, t -> new LinkedHashMap<>()).put(f.group(1), Integer.valueOf(f.group(2)));
        }
        return ids;
    }

    /** Resource names that src/main/res (copied to appRes) defines: type -> names. */
    static Map<String, Set<String>> definedResources(Path appRes) throws IOException {
        // Returns resource names per R type, as found in the copied res.
        Map<String, Set<String>> names = new HashMap<>();
        // The text before and after name= is kept, so the type= of an item is found on either
        // side.
        Pattern valueTag = Pattern.compile("<(string-array|integer-array|string|color|dimen|integer|bool|style|array|plurals|item|declare-styleable|attr)\\b([^>]*?)\\bname=\"([^\"]+)\"([^>]*)>");
        Pattern typeAttr = Pattern.compile("type=\"(\\w+)\"");
        try (Stream<Path> dirs = Files.list(appRes)) {
            for (Path dir : (Iterable<Path>) dirs::iterator) {
                // The type is the folder name before the first dash, so layout-land counts as
                // layout.
                String type = dir.getFileName().toString().split("-")[0];
                try (Stream<Path> files = Files.list(dir)) {
                    for (Path f : (Iterable<Path>) files::iterator) {
                        if (!type.equals("values")) {
                            String n = f.getFileName().toString();
                            // A file resource is named by its file name up to the first dot, e.g.
                            // ic_a.9.png gives ic_a. A file name with no dot throws
                            // StringIndexOutOfBoundsException.
                            names.computeIfAbsent(type, t -> new HashSet<>()).add(n.substring(0, n.indexOf('.')));
                            continue;
                        }
                        Matcher m = valueTag.matcher(Files.readString(f));
                        while (m.find()) {
                            String tag = m.group(1);
                            // Maps each tag to its R class: both typed arrays go to array,
                            // declare-styleable goes to styleable, item goes to its type
                            // attribute, and any other tag keeps its own name.
                            String t = switch (tag) {
                                case "string-array", "integer-array" -> "array";
                                case "declare-styleable" -> "styleable";
                                case "item" -> {
                                    Matcher ta = typeAttr.matcher(m.group(2) + m.group(4));
                                    // An item without a type attribute is left out.
                                    yield ta.find() ? ta.group(1) : null;
                                }
                                default -> tag;
                            };
                            if (t != null) names.computeIfAbsent(t, x -> new HashSet<>()).add(m.group(3));
                        }
                    }
                }
            }
        }
        return names;
    }

    /**
     * Copies res, pins committed ids through public.xml, runs aapt, then checks the ids in the
     * generated app R.
     */
    static void linkResources(Path target, Path res, Path manifest, String apiPort, List<Path> libRes, List<String> libPackages) throws Exception {
        Path appRes = target.resolve("app-res");
        deleteTree(appRes);
        // aapt works on a copy, so src/main/res is never modified.
        copyTree(res, appRes);
        Path config = appRes.resolve("values/config.xml");
        // The port argument goes only into the copied config.xml.
        if (Files.exists(config)) Files.writeString(config, Files.readString(config).replace("127.0.0.1:18080/", "127.0.0.1:" + apiPort + "/"));
        // Makes sure values exists for the two files written below, even when res had no values
        // folder.
        Files.createDirectories(appRes.resolve("values"));
        Map<String, Map<String, Integer>> committed = committedIds();
        Map<String, Set<String>> defined = definedResources(appRes);
        StringBuilder idDecl = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (Map.Entry<String, Map<String, Integer>> t : committed.entrySet()) {
            String type = t.getKey();
            if (UNPINNED.contains(type)) continue;
            Map<String, String> byField = new HashMap<>();
            // Maps R field names back to resource names, because a dotted name such as Theme.App
            // becomes the field Theme_App.
            for (String name : defined.getOrDefault(type, Set.of())) byField.put(name.replace('.', '_'), name);
            for (Map.Entry<String, Integer> f : t.getValue().entrySet()) {
                // Ids are pinned by field name and also declared, since they may be declared
                // nowhere else. Other types are pinned only if the app res defines them, so
                // resources that come only from libraries are left to aapt.
                String name = type.equals("id") ? f.getKey() : byField.get(f.getKey());
                if (name == null) continue;
                if (type.equals("id")) idDecl.append("  <item type=\"id\" name=\"").append(name).append("\"/>\n");
                // The committed id is written as eight hex digits, e.g. 2131230720 becomes
                // 0x7f080000.
                pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type, name, f.getValue()));
            }
        }
        // The id declarations get a file of their own. Both writes replace any same-named file
        // copied from res.
        Files.writeString(appRes.resolve("values/zz_committed_ids.xml"), idDecl.append("</resources>\n"));
        Files.writeString(appRes.resolve("values/public.xml"), pub.append("</resources>\n"));

        // The generated R sources start from an empty folder on each run.
        Path gen = target.resolve("generated-sources/r");
        deleteTree(gen);
        Files.createDirectories(gen);
        // -m creates package folders under -J, and --auto-add-overlay lets later -S folders add
        // new resources as well as override. The app res comes first, so it takes precedence over
        // library res.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", manifest.toString(), "--custom-package", APP_PACKAGE,
                "-I", target.resolve("android-all-aapt.jar").toString(),
                "-J", gen.toString(), "-F", target.resolve("resources.ap_").toString(), "-S", appRes.toString()));
        // Library overlays follow the app res in AAR list order.
        for (Path r : libRes) { cmd.add("-S"); cmd.add(r.toString()); }
        if (Files.isDirectory(ROOT.resolve("src/main/assets"))) { cmd.add("-A"); cmd.add(ROOT.resolve("src/main/assets").toString()); }
        cmd.add("--extra-packages");
        // Duplicates are removed while order is kept, and an R class is written for each package.
        // With no library packages the value is empty.
        cmd.add(String.join(":", new LinkedHashSet<>(libPackages)));
        // inheritIO sends aapt's output to the build log, and a non-zero exit stops the build.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // The committed R.java is the app's R; check that aapt gave every pinned resource its committed id.
        Path appDir = gen.resolve(APP_PACKAGE.replace('.', '/'));
        // aapt writes hex values with no spaces around '=', so this pattern differs from the one
        // in committedIds. parseUnsignedInt also accepts ids whose top bit is set.
        Map<String, Map<String, Integer>> linked = new HashMap<>();
        String type = null;
        for (String line : Files.readAllLines(appDir.resolve("R.java"))) {
            Matcher c = Pattern.compile("static final class (\\w+)").matcher(line);
            if (c.find()) { type = c.group(1); continue; }
            Matcher f = Pattern.compile("static final int (\\w+)=0x([0-9a-f]+);").matcher(line);
            if (type != null && f.find()) linked.computeIfAbsent(type, x -> new HashMap<>()).put(f.group(1), Integer.parseUnsignedInt(f.group(2), 16));
        }
        // Collects type.field names, e.g. id.btnBack, so that every mismatch is reported at once.
        List<String> wrong = new ArrayList<>();
        for (Map.Entry<String, Map<String, Integer>> t : committed.entrySet()) {
            if (UNPINNED.contains(t.getKey())) continue;
            for (Map.Entry<String, Integer> f : t.getValue().entrySet()) {
                // A pinned field missing from aapt's output is not reported; only a changed value
                // is.
                Integer got = linked.getOrDefault(t.getKey(), Map.of()).get(f.getKey());
                if (got != null && !got.equals(f.getValue())) wrong.add(t.getKey() + "." + f.getKey());
            }
        }
        if (!wrong.isEmpty()) throw new IllegalStateException("ids differ from the committed R.java: " + wrong);
        // The generated app R is removed, so the committed R.java is the app's R class and only
        // the library R classes remain in gen.
        deleteTree(appDir);
    }

    /**
     * A missing source is a no-op.
     */
    static void copyTree(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) return;
        try (Stream<Path> s = Files.walk(from)) {
            for (Path f : (Iterable<Path>) s::iterator) {
                // The walk yields parents before children, so each folder exists before its files
                // are copied.
                Path d = to.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) Files.createDirectories(d);
                else Files.copy(f, d, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Writes the merged manifest path and the resources.ap_ path as absolute paths, since both are
     * built from absolute target paths.
     */
    static void writeTestConfig(Path target, Path manifest) throws IOException {
        // Stored in test-classes at this resource path, so it is on the test class path.
        Path f = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(f.getParent());
        Files.writeString(f, "android_merged_manifest=" + manifest + "\n"
                + "android_resource_apk=" + target.resolve("resources.ap_") + "\n");
    }
}
