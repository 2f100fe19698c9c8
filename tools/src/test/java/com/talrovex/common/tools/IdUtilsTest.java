/*
 * Starts small contexts with the ID switch enabled and checks the generators that IdUtils holds
 * statically. The default setup produces snowflake IDs with the machine id and data centre id from
 * properties, and date IDs that start with the year and month. Beans of type IdGen can replace the
 * main generator or be reached by bean name. A missing machine id stops startup. IdUtils is
 * static, so each assertion depends on the context that was started last.
 */
package com.talrovex.common.tools;

import com.talrovex.common.tools.id.EnableTalroVexIdUtils;
import com.talrovex.common.tools.id.IdGen;
import com.talrovex.common.tools.id.IdUtils;

import java.time.YearMonth;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.autoconfigure.context.ConfigurationPropertiesAutoConfiguration;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.context.annotation.Bean;

import static org.assertj.core.api.Assertions.assertThat;

class IdUtilsTest {

    @EnableTalroVexIdUtils
    static class Application {
    }

    /**
     * The bean named idGen replaces the snowflake generator, and dateIdGen is reached only by name
     * in this test.
     */
    @EnableTalroVexIdUtils
    static class ApplicationWithIdGens {
        @Bean
        IdGen idGen() {
            return () -> 42L;
        }

        @Bean
        IdGen dateIdGen() {
            return () -> 7L;
        }
    }

    /**
     * Machine id 3 and data centre id 2 are what the bit checks below expect.
     */
    private final ApplicationContextRunner runner = new ApplicationContextRunner()
            .withConfiguration(AutoConfigurations.of(ConfigurationPropertiesAutoConfiguration.class))
            .withPropertyValues("talrovex.tools.id.mac-id=3", "talrovex.tools.id.idc-id=2");

    @Test
    void snowflakeIdsAreDistinctIncreasingAndCarryIdcAndMachine() {
        runner.withUserConfiguration(Application.class).run(context -> {
            // 20000 IDs exceed the 4096 sequence values of one millisecond, so the loop also
            // crosses the wait for the next millisecond while still requiring strictly rising IDs.
            long[] ids = new long[20000];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = IdUtils.nextId();
            }
            for (int i = 1; i < ids.length; i++) {
                assertThat(ids[i]).isGreaterThan(ids[i - 1]);
            }
            // Bits 12 to 16 hold machine id 3 and bits 17 to 21 hold data centre id 2, so the low
            // 22 bits are (2 << 17) | (3 << 12) = 274432 plus the sequence.
            assertThat((ids[0] >> 12) & 31).isEqualTo(3);
            assertThat((ids[0] >> 17) & 31).isEqualTo(2);
            String dateId = String.valueOf(IdUtils.nextDateId());
            // The decimal form of a date ID starts with the yyMM of the current month at UTC+8,
            // and two calls in a row must differ.
            assertThat(dateId).startsWith(YearMonth.now(ZoneOffset.ofHours(8)).format(DateTimeFormatter.ofPattern("yyMM")));
            assertThat(IdUtils.nextDateId()).isNotEqualTo(Long.parseLong(dateId));
        });
    }

    @Test
    void beanNamedIdGenReplacesTheSnowflakeAndOthersAreReachedByName() {
        runner.withUserConfiguration(ApplicationWithIdGens.class).run(context -> {
            assertThat(IdUtils.nextId()).isEqualTo(42L);
            // The assertion reaches the dateIdGen bean through the name lookup.
            assertThat(IdUtils.nextId("dateIdGen")).isEqualTo(7L);
        });
    }

    @Test
    void withoutMacIdTheApplicationDoesNotStart() {
        // A fresh runner is used here so that mac-id is not set, and startup fails with the
        // message naming the missing property.
        new ApplicationContextRunner()
                .withConfiguration(AutoConfigurations.of(ConfigurationPropertiesAutoConfiguration.class))
                .withUserConfiguration(Application.class)
                .withPropertyValues("talrovex.tools.id.idc-id=2")
                .run(context -> assertThat(context.getStartupFailure())
                        .hasRootCauseMessage("机器ID不能为空！talrovex.tools.id.mac-id"));
    }
}
