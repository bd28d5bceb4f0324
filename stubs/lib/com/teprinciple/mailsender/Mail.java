// Replacement for MailSender's Mail: what MailSender sends, and through which SMTP server.
package com.teprinciple.mailsender;

import java.io.File;
import java.util.ArrayList;

public class Mail {

    String mailServerHost;
    String mailServerPort;
    String fromAddress;
    String password;
    ArrayList<String> toAddress = new ArrayList<>();
    String subject;
    String content;
    ArrayList<File> attachFiles = new ArrayList<>();

    public void setMailServerHost(String mailServerHost) {
        this.mailServerHost = mailServerHost;
    }

    public void setMailServerPort(String mailServerPort) {
        this.mailServerPort = mailServerPort;
    }

    /** Also the login name on the server. */
    public void setFromAddress(String fromAddress) {
        this.fromAddress = fromAddress;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setToAddress(ArrayList<String> toAddress) {
        this.toAddress = toAddress;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAttachFiles(ArrayList<File> attachFiles) {
        this.attachFiles = attachFiles;
    }
}
