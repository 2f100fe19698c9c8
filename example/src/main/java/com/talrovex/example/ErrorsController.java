/*
 * Endpoints that deliberately fail in chosen ways, so the application's error handling can be
 * exercised through HTTP. The kind path variable selects the failure. Most kinds throw directly,
 * while "feign" calls this same server's "agreed" endpoint through a Feign client that uses the
 * injected ErrorDecoder.
 */
package com.talrovex.example;

import com.netflix.hystrix.HystrixCommand;
import com.netflix.hystrix.HystrixCommandGroupKey;
import com.talrovex.common.views.ex.AgreedException;

import feign.Feign;
import feign.RequestLine;
import feign.codec.ErrorDecoder;

import org.springframework.core.env.Environment;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/errors")
public class ErrorsController {

    /**
     * Feign view of this controller's "agreed" endpoint, used by the "feign" case.
     */
    interface AgreedClient {
        @RequestLine("GET /errors/agreed")
        String agreed();
    }

    private final ErrorDecoder errorDecoder;

    private final Environment environment;

    public ErrorsController(ErrorDecoder errorDecoder, Environment environment) {
        this.errorDecoder = errorDecoder;
        this.environment = environment;
    }

    @GetMapping("/typed")
    public int typed(@RequestParam int number) {
        return number;
    }

    @GetMapping("/{kind}")
    public String raise(@PathVariable String kind) {
        switch (kind) {
            case "illegal-argument":
                throw new IllegalArgumentException("bad argument");
            case "illegal-state":
                throw new IllegalStateException("bad state");
            case "null-pointer":
                String missing = null;
                return missing.trim();
            case "agreed":
                // Builds an agreed error with code 40400 and HTTP 404, then raises it.
                AgreedException.code(40400).message("Not found").status(HttpStatus.NOT_FOUND).raise();
            case "hystrix":
                // The command has no fallback, so the exception thrown in run surfaces from
                // execute as a Hystrix failure.
                return new HystrixCommand<String>(HystrixCommandGroupKey.Factory.asKey("example")) {
                    @Override
                    protected String run() {
                        throw new IllegalStateException("downstream failed");
                    }
                }.execute();
            case "feign":
                // local.server.port is set once the embedded server is up. The call lands on case
                // "agreed", and the error decoder turns that 404 reply into an exception here.
                return Feign.builder().errorDecoder(errorDecoder)
                        .target(AgreedClient.class, "http://127.0.0.1:" + environment.getProperty("local.server.port"))
                        .agreed();
            default:
                throw new UnsupportedOperationException("unknown kind " + kind);
        }
    }
}
