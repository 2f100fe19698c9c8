/*
 * Checks several helpers from the tools module by example. FileTemplate fills ${} placeholders
 * while copying one stream to another. EasyBeans copies matching properties into new bean types
 * and refuses inputs it cannot handle. Strings converts between camel case and underscores, fills
 * {} templates and builds SQL lists. Reflections reads bean properties and requires annotations.
 * Each assertion gives an input and the exact output the helper must produce.
 */
package com.talrovex.common.tools;

import com.talrovex.common.tools.bean.EasyBeans;
import com.talrovex.common.tools.util.FileTemplate;
import com.talrovex.common.tools.util.Reflections;
import com.talrovex.common.tools.util.Strings;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.Data;
import org.junit.jupiter.api.Test;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

class UtilTest {

    @Data
    public static class Source {
        private Long id;
        private String userName;
        private String secret;
    }

    @Data
    public static class Target {
        private Long id;
        private String userName;
    }

    /**
     * NoBean has no no-argument constructor, so EasyBeans cannot create it.
     */
    public static class NoBean {
        public NoBean(String required) {
        }
    }

    /**
     * Runs FileTemplate over UTF-8 bytes in memory and decodes the output as UTF-8.
     */
    private static String template(String text, Map<String, String> vars) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        FileTemplate.template(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), out, vars);
        return out.toString(StandardCharsets.UTF_8);
    }

    @Test
    void fileTemplateFillsPlaceholdersAndKeepsWhatIsNoPlaceholder() throws Exception {
        // A placeholder with no variable is replaced by EMPTY_VAR rather than left as it is.
        assertThat(template("Hi ${name}, ${missing}!", Map.of("name", "Tom")))
                .isEqualTo("Hi Tom, EMPTY_VAR!");
        // A placeholder name of 40 characters is not treated as a placeholder, so the text comes
        // through unchanged.
        String tooLong = "cost ${" + "x".repeat(40) + "} end";
        assertThat(template(tooLong, Map.of())).isEqualTo(tooLong);
        // A dollar sign without a brace is copied as it is.
        assertThat(template("price $5", Map.of())).isEqualTo("price $5");
        // Multibyte characters in both the placeholder name and the surrounding text must survive
        // the byte-level copy.
        assertThat(template("${名} costs $5 €", Map.of("名", "茶"))).isEqualTo("茶 costs $5 €");
    }

    @Test
    void easyBeansCopyIntoTheNewTypeAndRefuseWhatTheyCannotCopy() {
        Source source = new Source();
        source.setId(7L);
        source.setUserName("ann");
        source.setSecret("s");
        Source second = new Source();
        second.setId(8L);
        // Only the properties both types share are copied, so secret is dropped, and the second
        // item keeps its null userName.
        List<Target> targets = EasyBeans.newTypeList(List.of(source, second), Target.class);
        assertThat(targets).extracting(Target::getId).containsExactly(7L, 8L);
        assertThat(targets.get(0).getUserName()).isEqualTo("ann");
        assertThat(EasyBeans.newTypeBean(source, Target.class).getUserName()).isEqualTo("ann");
        // A Set is refused even though it is a collection, and only a List is accepted.
        assertThatThrownBy(() -> EasyBeans.newTypeList(Set.of(source), Target.class))
                .isInstanceOf(IllegalArgumentException.class).hasMessage("src not is a list!");
        assertThatThrownBy(() -> EasyBeans.newTypeBean(source, NoBean.class))
                .isInstanceOf(IllegalStateException.class).hasMessage("target item not a java bean!");
    }

    @Test
    void stringsAndReflectionsAsTheSqlBuilderUsesThem() {
        // "UserName" becomes "user_name": the leading capital is lowered without a leading
        // underscore.
        assertThat(Strings.humpToUnderline("UserName")).isEqualTo("user_name");
        // Doubled and trailing underscores are dropped, so "read__count_" becomes "readCount".
        assertThat(Strings.underlineToHump("read__count_")).isEqualTo("readCount");
        // Arguments fill {} from left to right and null prints as "null". A third {} with no
        // argument left stays as it is.
        assertThat(Strings.template("a{}b{}c{}", 1, null)).isEqualTo("a1bnullc{}");
        assertThat(Strings.template("{x}")).isEqualTo("{x}");
        // A lone opening brace with no closing brace is kept.
        assertThat(Strings.template("{}{", 1)).isEqualTo("1{");
        assertThat(Strings.join(",", e -> "`", e -> "`", List.of("a", "b"))).isEqualTo("`a`,`b`");
        assertThat(Strings.sqlArray(List.of(1, 2))).isEqualTo("(1,2)");
        // Once a string is in the list every element is quoted, and a single quote inside a value
        // is doubled.
        assertThat(Strings.sqlArray(List.of(1, "it's"))).isEqualTo("('1','it''s')");
        Source source = new Source();
        source.setUserName("ann");
        Map<String, Object> properties = new LinkedHashMap<>();
        // The consumer receives every bean property, including null ones and the "class" property
        // from getClass.
        Reflections.consumeBeanProperties(source, (name, value, annotations) -> properties.put(name, value));
        assertThat(properties).containsEntry("userName", "ann").containsEntry("id", null).containsKey("class");
        // A missing annotation makes nonNullAnnotation throw with "non annotation" in the message.
        assertThatThrownBy(() -> Reflections.nonNullAnnotation(source, Deprecated.class))
                .hasMessageContaining("non annotation");
    }
}
