/*
 * Scans the app and stub Java sources for R.type.name references and resolves each one by
 * reflection through the generated R class. It then asserts that the packaged resources give back
 * the same type and name for that id, so a mismatch between R.java and the resource table fails
 * with the entry's name.
 */
package com.sun.zbook;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import zbooktest.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every R entry the code names resolves, under R.java's number, in the packaged resources. */
@RunWith(AppTestRunner.class)
public class ResourcesTest {

    @Test
    public void everyNamedResourceResolves() throws Exception {
        TreeSet<String> names = new TreeSet<>();
        // The lookbehind skips android.R references, which belong to the framework. Group 1 is the
        // type and group 2 the name, so R.id.btn_ok gives id/btn_ok, and the TreeSet drops
        // duplicates.
        Pattern ref = Pattern.compile("(?<!android\\.)\\bR\\.(\\w+)\\.(\\w+)");
        try (Stream<Path> files = Stream.concat(Files.walk(Paths.get("src/main/java")), Files.walk(Paths.get("stubs/java")))) {
            // R.java itself is left out because it declares every entry instead of referring to
            // them.
            files.filter(p -> p.toString().endsWith(".java") && !p.endsWith("R.java")).forEach(p -> {
                try {
                    Matcher m = ref.matcher(new String(Files.readAllBytes(p), "UTF-8"));
                    while (m.find()) {
                        names.add(m.group(1) + "/" + m.group(2));
                    }
                } catch (IOException e) {
                    // The lambda cannot throw a checked exception, so a read failure is rethrown
                    // unchecked and fails the test.
                    throw new RuntimeException(e);
                }
            });
        }
        Resources res = RuntimeEnvironment.getApplication().getResources();
        for (String name : names) {
            String[] parts = name.split("/");
            // Nested R classes are named R$type at run time, so R$id holds the static int field
            // for btn_ok.
            int id = Class.forName("com.sun.zbook.R$" + parts[0]).getField(parts[1]).getInt(null);
            // The name is also the assertion message, so a failure says which entry went wrong.
            assertEquals(name, "com.sun.zbook:" + name, res.getResourceName(id));
        }
    }
}
