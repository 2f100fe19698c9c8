/*
 * Builds the Springfox Swagger 2 Docket bean that documents every handler in classes annotated
 * with RestController, on any path. The API title comes from SwaggerConfig's title, else the
 * spring.application.name property, else "service-mod". A host in SwaggerConfig turns on an
 * Authorization header API key that covers all operations, and sets the docket's host.
 */
package com.talrovex.common.swagger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.builders.ApiInfoBuilder;
import springfox.documentation.builders.PathSelectors;
import springfox.documentation.builders.RequestHandlerSelectors;
import springfox.documentation.service.ApiInfo;
import springfox.documentation.service.ApiKey;
import springfox.documentation.service.AuthorizationScope;
import springfox.documentation.service.Parameter;
import springfox.documentation.service.SecurityReference;
import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spi.service.contexts.SecurityContext;
import springfox.documentation.spring.web.plugins.Docket;
import springfox.documentation.swagger2.annotations.EnableSwagger2;

@EnableSwagger2
@Configuration
@ComponentScan
public class SwaggerAutoConfiguration {

    @Bean
    public Docket createRestApi(SwaggerConfig swaggerConfig,
                                ConfigurableEnvironment environment) {
        // May be null when the property is unset; the fallback below then supplies "service-mod".
        String title = environment.getProperty("spring.application.name");
        // Left empty, so no extra parameters are added to every operation.
        List<Parameter> pars = new ArrayList<Parameter>();
        // hasText needs at least one non-whitespace character, so a null, empty or blank host
        // gives false and turns off the security scheme, the security context and the host.
        boolean needToken = StringUtils.hasText(swaggerConfig.getHost());
        // The security scheme and the security reference share the name "Authorization", which is
        // how the context's global scope ties to that header key.
        return new Docket(DocumentationType.SWAGGER_2).apiInfo(apiInfo(swaggerConfig, StringUtils.hasText(title) ? title : "service-mod"))
                .select()
                .apis(RequestHandlerSelectors.withClassAnnotation(RestController.class))
                .paths(PathSelectors.any())
                .build()
                .globalOperationParameters(pars).securitySchemes(
                        needToken ? Collections.singletonList(new ApiKey("Authorization", "Authorization", "header"))
                                : Collections.emptyList())
                .securityContexts(needToken ? Collections.singletonList(
                        SecurityContext.builder().securityReferences(Collections.singletonList(
                                new SecurityReference("Authorization",
                                        new AuthorizationScope[]{new AuthorizationScope("global", "所有业务接口Token鉴权")}))).build())
                        : Collections.emptyList())
                .host(needToken ? swaggerConfig.getHost() : null)
                .apiInfo(apiInfo(swaggerConfig, StringUtils.hasText(title) ? title : "service-mod"));

    }

    /**
     * A blank configured title falls back to defaultTitle; description, terms URL and version are
     * passed through unchanged, even when null.
     */
    private ApiInfo apiInfo(SwaggerConfig swaggerConfig, String defaultTitle) {
        return new ApiInfoBuilder()
                .title(StringUtils.hasText(swaggerConfig.getTitle()) ? swaggerConfig.getTitle() : defaultTitle)
                .description(swaggerConfig.getDescription()).termsOfServiceUrl(swaggerConfig.getTeamUrl())
                .version(swaggerConfig.getVersion()).build();
    }

}
