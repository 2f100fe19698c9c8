/*
 * Turns exceptions thrown from Spring MVC handlers into Agreed bodies, each with a numeric code
 * and a message, under a fixed HTTP status for each exception type. The outer advice handles
 * common Java exceptions, AgreedException and a catch-all for Exception. Two nested advices, each
 * registered only when its condition class is on the classpath, handle Hystrix failures and Spring
 * web request errors. Every handler prints the stack trace, except the unreadable-body and
 * type-mismatch ones.
 */
package com.talrovex.common.views;

import com.talrovex.common.views.ex.AgreedException;
import com.talrovex.common.views.vo.Agreed;
import com.netflix.hystrix.exception.HystrixRuntimeException;

import java.util.Objects;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.context.support.DefaultMessageSourceResolvable;
import org.springframework.core.NestedExceptionUtils;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;
import org.springframework.validation.BindException;
import org.springframework.validation.BindingResult;
import org.springframework.web.HttpRequestMethodNotSupportedException;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestControllerAdvice;
import org.springframework.web.method.annotation.MethodArgumentTypeMismatchException;

/**
 * 全局异常处理
 */
@RestControllerAdvice
public class ViewsExceptionHandlers {
    
    /**
     * Found by the package scan in ViewsAutoConfiguration; answers 501 with code 60001.
     */
    @Component
    @ConditionalOnClass(HystrixRuntimeException.class)
    @RestControllerAdvice
    public static class HystrixExceptionHandlers{
        @ExceptionHandler(HystrixRuntimeException.class)
        @ResponseStatus(HttpStatus.NOT_IMPLEMENTED)
        public Agreed hystrixRuntimeExceptionHandler(HystrixRuntimeException e){
            Agreed agreed = new Agreed();
            agreed.setCode(60001);
            agreed.setMessage(NestedExceptionUtils.getMostSpecificCause(e).getMessage());
            e.printStackTrace();
            // When the deepest cause has a null or empty message, the text comes from the deepest
            // cause of the fallback exception instead.
            if(StringUtils.isEmpty(agreed.getMessage())){
                agreed.setMessage(NestedExceptionUtils.getMostSpecificCause(e.getFallbackException()).getMessage());
                e.getFallbackException().printStackTrace();
            }
            return agreed;
        }
    }

    /**
     * All handlers here answer 400, except the method-not-supported one, which answers 405.
     */
    @Component
    @ConditionalOnClass(HttpMessageNotReadableException.class)
    @RestControllerAdvice
    public static class SpringWebExceptionHandlers{
        @ExceptionHandler(HttpMessageNotReadableException.class)
        @ResponseStatus(HttpStatus.BAD_REQUEST)
        public Agreed httpMessageNotReadableExceptionHandler(HttpMessageNotReadableException e) {
            String message = NestedExceptionUtils.getMostSpecificCause(e).getMessage();
            // The lazy pattern keeps the text from Unrecognized up to the first comma, so
            // "Unrecognized field "age" (class Foo), not marked as ignorable" gives "Unrecognized
            // field "age" (class Foo),". With no match no message is set and only code 45000 is
            // sent.
            Matcher matcher = UNRECOGNIZED_FIELD.matcher(message);
            Agreed agreed = new Agreed();
            agreed.setCode(45000);
            if (matcher.find()) {
                agreed.setMessage(matcher.group());
            }
            return agreed;
        }

        @ExceptionHandler({ MethodArgumentNotValidException.class, BindException.class})
        @ResponseStatus(HttpStatus.BAD_REQUEST)
        public Agreed methodArgumentNotValidExceptionHandler(Exception e) {
            BindingResult bindingResult;
            // The else branch is reached only if this method is called with some other type, since
            // the annotation maps just these two.
            if (e instanceof BindException) {
                bindingResult = ((BindException)e).getBindingResult();
            } else if (e instanceof MethodArgumentNotValidException) {
                bindingResult = ((MethodArgumentNotValidException)e).getBindingResult();
            } else {
                throw new IllegalStateException("why?");
            }
            Agreed resp = new Agreed();
            resp.setCode(60000);
            // Each binding error adds its default message, and the messages are joined with
            // newlines.
            resp.setMessage(bindingResult.getAllErrors().stream()
                    .map(DefaultMessageSourceResolvable::getDefaultMessage)
                    .collect(Collectors.joining("\n")));
            e.printStackTrace();
            return resp;
        }

        @ExceptionHandler(MethodArgumentTypeMismatchException.class)
        @ResponseStatus(HttpStatus.BAD_REQUEST)
        public Agreed methodArgumentTypeMismatchExceptionHandler(MethodArgumentTypeMismatchException e) {
            // Sends the deepest cause's own message rather than the wrapper's.
            String message = NestedExceptionUtils.getMostSpecificCause(e).getMessage();
            Agreed agreed = new Agreed();
            agreed.setCode(45000);
            agreed.setMessage(message);
            return agreed;
        }

        @ExceptionHandler(HttpRequestMethodNotSupportedException.class)
        @ResponseStatus(HttpStatus.METHOD_NOT_ALLOWED)
        public Agreed httpRequestMethodNotSupportedExceptionHandler(HttpRequestMethodNotSupportedException e) {
            Agreed agreed = new Agreed();
            agreed.setCode(60000);
            agreed.setMessage(e.getMessage());
            e.printStackTrace();
            return agreed;
        }
    }

    /**
     * Used by the nested SpringWebExceptionHandlers.
     */
    private static final Pattern UNRECOGNIZED_FIELD = Pattern
            .compile("Unrecognized.+?,");


    @ExceptionHandler(IllegalArgumentException.class)
    @ResponseStatus(HttpStatus.BAD_REQUEST)
    public Agreed illegalArgumentExceptionHandler(IllegalArgumentException e) {
    	Agreed agreed = new Agreed();
        agreed.setMessage(e.getMessage());
        agreed.setCode(45000);
        e.printStackTrace();
        return agreed;
    }

    /**
     * Also receives the IllegalStateException that JdbcPager wraps around a failed query; its
     * message is then the cause's toString(), such as "java.sql.SQLException: ...".
     */
    @ExceptionHandler(IllegalStateException.class)
    @ResponseStatus(HttpStatus.NOT_IMPLEMENTED)
    public Agreed illegalStateExceptionHandler(IllegalStateException e) {
        Agreed response = new Agreed();
        response.setMessage(e.getMessage());
        response.setCode(45000);
        e.printStackTrace();
        return response;
    }

    @ExceptionHandler(NullPointerException.class)
    @ResponseStatus(HttpStatus.SERVICE_UNAVAILABLE)
    public Agreed nullPointerExceptionHandler(NullPointerException e) {
    	Agreed agreed = new Agreed();
        agreed.setCode(50010);
        StackTraceElement[] elements = e.getStackTrace();
        // A null message with top frame Foo.bar(Foo.java) gives "NullPointerException: " then a
        // newline and "Foo.bar(Foo.java)"; an empty stack trace leaves only the first part.
        agreed.setMessage("NullPointerException: "+Optional.ofNullable(e.getMessage()).orElse("")+"\n"+
        		(Objects.nonNull(elements)&&elements.length>0?elements[0].toString():""));
        e.printStackTrace();
        return agreed;
    }

    @ExceptionHandler(AgreedException.class)
    public ResponseEntity<Agreed> agreedExceptionHandler(AgreedException e) {
    	Agreed agreed = new Agreed();
        agreed.setCode(e.getCode());
        agreed.setMessage(e.getMessage());
        e.printStackTrace();
        return new ResponseEntity(agreed, e.getStatus());
    }

    /**
     * Within this class Spring picks the handler with the closest exception type, so this one runs
     * only for exceptions that no handler above matches more closely.
     */
    @ExceptionHandler(Exception.class)
    @ResponseStatus(HttpStatus.INTERNAL_SERVER_ERROR)
    public Agreed otherExceptionHandler(Exception e) {
        Agreed resp = new Agreed();
        resp.setCode(45000);
        resp.setMessage(errStringWithTraceElement(e));
        e.printStackTrace();
        return resp;
    }
    
    /**
     * The class name comes from the outer exception and the message from its deepest cause; a
     * RuntimeException wrapping an IOException "disk full" gives "class
     * java.lang.RuntimeException: disk full", then a newline and the outer top frame.
     */
    private String errStringWithTraceElement(Exception e){
    	String message = NestedExceptionUtils.getMostSpecificCause(e).getMessage();
    	StackTraceElement[] elements = e.getStackTrace();
		return e.getClass()+": "+Optional.ofNullable(message).orElse("")+"\n"+
        		(Objects.nonNull(elements)&&elements.length>0?elements[0].toString():"");
    }
}
