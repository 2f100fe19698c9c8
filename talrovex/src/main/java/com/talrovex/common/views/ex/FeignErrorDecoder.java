package com.talrovex.common.views.ex;

import com.talrovex.common.tools.util.Jsons;

import feign.Response;
import feign.codec.ErrorDecoder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.Assert;
import org.springframework.util.StreamUtils;
import org.springframework.util.StringUtils;

/**
 * FeignClient 自定义异常解析器
 */
public class FeignErrorDecoder implements ErrorDecoder {
    private static final Logger log = LoggerFactory.getLogger(FeignErrorDecoder.class);

    @Override
    public Exception decode(String methodKey, Response response) {
        try {
            Response.Body body = response.body();
            // The IllegalArgumentException from this check is not caught below; only IOException
            // is.
            Assert.notNull(body,"无响应内容");
            // The body stream is read once here, so rawResponse is the only copy used for parsing
            // and logging.
            String rawResponse = StreamUtils.copyToString(response.body().asInputStream(), StandardCharsets.UTF_8);
            // A body that is blank or parses to nothing leaves only the response status.
            Map resp = Optional.of(rawResponse).filter(StringUtils::hasText).map(raw -> Jsons.parse(raw,Map.class)).orElse(Map.of("status", response.status()));
            log.debug("feign error: {}, row response: {}",methodKey,rawResponse);
            // The text is message(code), falling back to the raw body when message is absent and to
            // status when code is absent, e.g. "Not found(40400)". An IllegalStateException is
            // returned, so code and status survive only in that text.
            return new IllegalStateException(Optional.ofNullable(resp.get("message")).orElse(rawResponse)+"("+ Optional.ofNullable(resp.get("code")).orElse(resp.get("status"))+")");
        } catch (IOException e) {
            // A read failure becomes the returned exception instead of escaping the decoder.
            return new IllegalStateException(e.getMessage());
        }
    }
}
