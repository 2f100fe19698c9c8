/*
 * Renders a FreeMarker template with a context object into HTML and mails it. The sender comes
 * from the mail properties and is also copied, the recipients come from the notify configuration,
 * and the subject is taken from the h1 text of the rendered HTML. Templates are loaded from the
 * /reporter classpath folder, which the constructor sets on the injected FreeMarker configuration.
 */
package com.talrovex.common.tools.notify;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.StringWriter;
import java.io.Writer;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.springframework.boot.autoconfigure.mail.MailProperties;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.MimeMessageHelper;
import org.springframework.stereotype.Component;

/**
 * 邮件通知
 */
@Component
public class EmailReporter implements Reporter {

    /**
     * Spring邮件发送器
     */
    private final JavaMailSender javaMailSender;

    /**
     * 邮件属性
     */
    private final MailProperties mailProperties;

    /**
     * 通知配置
     */
    private final NotifyConfiguration notifyConfiguration;

    /**
     * FreeMark配置
     */
    private final Configuration freeMarkerCfg;

    public EmailReporter(JavaMailSender javaMailSender,
                         MailProperties mailProperties,
                         NotifyConfiguration notifyConfiguration,
                         Configuration freeMarkerCfg) {
        this.javaMailSender = javaMailSender;
        this.mailProperties = mailProperties;
        this.notifyConfiguration = notifyConfiguration;
        this.freeMarkerCfg = freeMarkerCfg;
        // This changes the shared configuration bean, so every template name passed to report is
        // resolved under /reporter on the classpath.
        this.freeMarkerCfg.setClassForTemplateLoading(ReporterUtil.class, "/reporter");
    }

    @Override
    public void report(String htmlFile, Object context) {

        /* HTML渲染结果 */
        try (Writer writer = new StringWriter()) {
            // The true flag asks MimeMessageHelper for a multipart message.
            MimeMessageHelper mimeMessageHelper = new MimeMessageHelper(javaMailSender.createMimeMessage(), true);

            /* 发件人 */
            mimeMessageHelper.setFrom(mailProperties.getUsername());
            /* 给发件人发邮件 */
            mimeMessageHelper.setCc(mailProperties.getUsername());
            /* 收件人 */
            mimeMessageHelper.setTo(notifyConfiguration.getReceiverEmails().toArray(new String[0]));

            Template template = freeMarkerCfg.getTemplate(htmlFile);
            template.process(context, writer);
            // The rendered HTML is parsed only to get the subject, which is the text of all h1
            // elements joined by spaces. Without an h1 the subject is empty.
            Document document = Jsoup.parse(writer.toString());
            /* 邮件标题 */
            mimeMessageHelper.setSubject(document.getElementsByTag("h1").text());
            /* 邮件内容 */
            mimeMessageHelper.setText(writer.toString(), true);

            javaMailSender.send(mimeMessageHelper.getMimeMessage());
        } catch (Exception e) {
            // Any failure in template lookup, rendering or sending is only printed here, so the
            // caller never sees an exception.
            e.printStackTrace();
        }
    }
}
