// Replacement for MailSender's MailSender: sends a Mail over SMTP with javax.mail.
package com.teprinciple.mailsender;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class MailSender {

    private static final MailSender instance = new MailSender();

    public interface OnMailSendListener {

        void onSuccess();

        void onError(Throwable error);
    }

    public static MailSender getInstance() {
        return instance;
    }

    /**
     * Sends on a thread of its own, logging in as the from address and using STARTTLS where the
     * server offers it; the listener hears the outcome on the main thread.
     */
    public void sendMail(final Mail mail, final OnMailSendListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                Transport.send(createMessage(mail));
                mainHandler.post(listener::onSuccess);
            } catch (Exception e) {
                mainHandler.post(() -> listener.onError(e));
            }
        }).start();
    }

    private static MimeMessage createMessage(final Mail mail) throws Exception {
        Properties properties = new Properties();
        properties.put("mail.smtp.host", mail.mailServerHost);
        properties.put("mail.smtp.port", mail.mailServerPort);
        properties.put("mail.smtp.auth", "true");
        properties.put("mail.smtp.starttls.enable", "true");
        Session session = Session.getInstance(properties, new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(mail.fromAddress, mail.password);
            }
        });
        MimeMessage message = new MimeMessage(session);
        message.setFrom(new InternetAddress(mail.fromAddress));
        for (String address : mail.toAddress) {
            message.addRecipient(Message.RecipientType.TO, new InternetAddress(address));
        }
        message.setSubject(mail.subject, "UTF-8");
        Multipart multipart = new MimeMultipart();
        MimeBodyPart text = new MimeBodyPart();
        text.setText(mail.content, "UTF-8");
        multipart.addBodyPart(text);
        for (File file : mail.attachFiles) {
            MimeBodyPart attachment = new MimeBodyPart();
            attachment.attachFile(file);
            multipart.addBodyPart(attachment);
        }
        message.setContent(multipart);
        return message;
    }
}
