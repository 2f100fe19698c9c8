/*
 * Gives static code access to the EmailReporter bean. When Spring creates this component it calls
 * setApplicationContext, which stores the bean in a static field that email then uses.
 */
package com.talrovex.common.tools.notify;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

@Component
public class ReporterUtil implements ApplicationContextAware {

    private static EmailReporter emailReporter;

    public static void email(String htmlFile, Object context) {
        // If email is called before Spring has set the context, it throws IllegalArgumentException
        // here.
        Assert.notNull(emailReporter, "com.talrovex.common.tools.notify.EmailReporter must not null.");
        emailReporter.report(htmlFile, context);
    }

    @Override
    public void setApplicationContext(@NonNull ApplicationContext applicationContext) throws BeansException {
        emailReporter = applicationContext.getBean(EmailReporter.class);
    }

}
