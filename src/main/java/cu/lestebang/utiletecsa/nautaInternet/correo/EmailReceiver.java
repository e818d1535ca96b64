/*
 * Uses JavaMail over IMAP for three jobs: reading the storage quota, listing folders that hold
 * messages with their total size, and deleting every message in chosen folders. Each public method
 * builds a new EmailReceiver and calls a private routine with fixed protocol, host and port. Each
 * routine builds properties with getServerProperties, gets a Store from the Session, connects with
 * the given user and password, and closes the store when it succeeds. Exceptions are caught inside
 * and printed, some are noted in the static error string, and the caller gets only a partial,
 * empty or false result.
 */
package cu.lestebang.utiletecsa.nautaInternet.correo;

import android.content.Context;
import android.util.Log;

import com.sun.mail.imap.IMAPStore;

import java.util.Properties;

import javax.mail.AuthenticationFailedException;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.NoSuchProviderException;
import javax.mail.Quota;
import javax.mail.Session;
import javax.mail.Store;

class EmailReceiver {
    /**
     * Shared by all instances; some catch blocks replace it and others append to it.
     */
    private static String error = "";
    private final Context mContext;

    public EmailReceiver(Context context){
        this.mContext = context;
    }

    public static String[] subjectAndBody;

    /**
     * Keys are built from the protocol, so "imap" yields mail.imap.host, mail.imap.port and so on.
     * The socket factory settings use SSL and allow fallback to a plain socket. STARTTLS is
     * enabled and required.
     */
    private Properties getServerProperties(String protocol, String host, String port) {
        Properties properties = new Properties();

        // server setting
        properties.put(String.format("mail.%s.host", protocol), host);
        properties.put(String.format("mail.%s.port", protocol), port);

        // SSL setting
        properties.setProperty(String.format("mail.%s.socketFactory.class", protocol), "javax.net.ssl.SSLSocketFactory");
        properties.setProperty(String.format("mail.%s.socketFactory.fallback", protocol), "true");
        properties.setProperty(String.format("mail.%s.socketFactory.port", protocol), String.valueOf(port));
        properties.setProperty(String.format("mail.%s.starttls.enable", protocol), "true");
        properties.setProperty(String.format("mail.%s.starttls.required", protocol), "true");

        return properties;
    }

    private Long[] downloadEmails(String protocol, String host, String port, String userName, String password) {
        // getDefaultInstance returns one session for the whole process, so properties from the
        // first call stay in effect for later calls.
        Session session = Session.getDefaultInstance(getServerProperties(protocol, host, port));
        // Both slots stay null unless a STORAGE resource is found; index 0 gets the limit and
        // index 1 the usage.
        Long[] storageC = new Long[2];

        Store store;
        try {

            store = session.getStore(protocol);
            try {
                // An authentication failure is only printed, and the code goes on to the quota
                // query.
                store.connect(userName, password);
            } catch (AuthenticationFailedException e) {
                e.printStackTrace();
            }
            if (store instanceof IMAPStore) {
                IMAPStore imapStore = (IMAPStore) store;
                // Asks for the quota roots of INBOX. If more than one reports STORAGE, the last
                // one read fills the slots.
                Quota[] quotas = imapStore.getQuota("INBOX");

                for (Quota quota : quotas) {
                    for (Quota.Resource r : quota.resources) {
                        if (r.name.equals("STORAGE")) {
                            storageC[0] = r.limit;
                            storageC[1] = r.usage;
                        }
                        System.out.println(String.format("name:'%s', limit:'%s', usage:'%s'", r.name, r.limit, r.usage));
                    }
                }
            } else {
                // Caught by the general catch below, so the caller gets the array with both slots
                // null.
                throw new IllegalStateException("Is not IMAPStore");
            }

            store.close();
        } catch (NoSuchProviderException exp) {
            System.out.println("No provider for protocol: " + protocol);
            if (protocol != null) error = "No provider for protocol: " + protocol;
            if (exp.getMessage() != null) {
                exp.printStackTrace();
                error += exp.getMessage();
            }
        } catch (MessagingException exp) {
            System.out.println("Could not connect to the message store");
            error = "Could not connect to the message store.";
            if (exp.getMessage() != null) {
                exp.printStackTrace();
                error += exp.getMessage();
            }
        } catch (Exception exp) {
            if (exp.getMessage() != null) {
                exp.printStackTrace();
                error = exp.getMessage();
            }
            exp.printStackTrace();
        }

        return storageC;
    }

    private String[] downloadInfoFolder(String protocol, String host, String port, String userName, String password) {
        Session session = Session.getDefaultInstance(getServerProperties(protocol, host, port));

        Store store = null;
        try {
            store = session.getStore(protocol);
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        }

        if (store != null) {
            try {
                store.connect(userName, password);
            } catch (MessagingException e) {
                e.printStackTrace();
            }
        }


        if (store != null)
            try {
                // Lists only the top level under the default folder.
                Folder[] folders2 = store.getDefaultFolder().list();

                // The first pass counts folders with messages to size the array, and the second
                // pass fills it in the same order.
                int t = 0;
                for (Folder f : folders2) {
                    if (f.getMessageCount() > 0)
                        t++;
                }

                String[] folders = new String[t];


                int j = 0;
                for (Folder folder : folders2) {
                    Log.v(">> ", folder.getName());
                    Log.v(">>> ", String.valueOf(folder.getMessageCount()));
                    folder.open(Folder.READ_ONLY);
                    String sizeS = "";
                    if (folder.isOpen()) {
                        if (folder.getMessageCount() > 0) {
                            Message[] messages = folder.getMessages();


                            int size = 0;
                            for (Message m : messages) {
                                size += m.getSize();
                            }

                            // The byte total is divided by 1000, then shown in MB above 1000,
                            // otherwise in KB. For example, 2,500,000 bytes gives 2500 and then "2
                            // MB", while 640,000 bytes gives "640 KB".
                            int fSize = Math.round(size / 1000);

                            if (fSize > 1000) {
                                sizeS = Math.round(fSize / 1000) + " MB";
                            } else
                                sizeS = fSize + " KB";
                        }
                    }

                    if (folder.getMessageCount() > 0) {
                        // The fragment splits this label at its first space to get back the folder
                        // name.
                        folders[j] = folder.getName() + " (" + folder.getMessageCount() + ") " + sizeS;
                        j++;
                    }
                }

                store.close();
                return folders;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (MessagingException | RuntimeException e) {
                e.printStackTrace();
            }

        // Reached when no store could be obtained or listing threw; the fragment then shows its
        // empty-list toast.
        return new String[0];
    }

    private boolean deleteEmails(String protocol, String host, String port, String userName, String password, String[] folders) {
        Session session = Session.getDefaultInstance(getServerProperties(protocol, host, port));
        Store store;

        try {
            store = session.getStore(protocol);
            store.connect(userName, password);

            for (String f : folders)
                if (f.equals("TODO")) {
                    Folder[] folders2 = store.getDefaultFolder().list();

                    for (Folder folder : folders2) {
                        // Each listed folder is fetched again by name from the store before it is
                        // opened for writing.
                        Folder folder2 = store.getFolder(folder.getName());
                        folder2.open(Folder.READ_WRITE);
                        Message[] messages = folder2.getMessages();

                        for (int i = messages.length; i > 0; i--) {
                            Message msg = messages[i - 1];
                            msg.setFlag(Flags.Flag.DELETED, true);
                        }

                        folder2.close(true);
                    }

                    store.close();
                    return true;
                }

            for (String f : folders) {
                Folder folder = store.getFolder(f);
                folder.open(Folder.READ_WRITE);

                Message[] messages = folder.getMessages();

                for (int i = messages.length; i > 0; i--) {
                    Message msg = messages[i - 1];
                    msg.setFlag(Flags.Flag.DELETED, true);
                }

                folder.close(true);
            }

            store.close();

            return true;

        } catch (NoSuchProviderException exp) {
            // Any failure returns false, which the fragment shows as a failed operation; a partly
            // emptied set of folders is not rolled back.
            if (protocol != null) error = "No provider for protocol: " + protocol;
            if (exp.getMessage() != null) error += exp.getMessage();
            return false;
        } catch (MessagingException exp) {
            if (exp.getMessage() != null) error += exp.getMessage();
            return false;
        } catch (Exception exp) {
            if (exp.getMessage() != null) error = exp.getMessage();
            return false;
        }
    }

    public Long[] getInfo(String user, String pass) {
        // Passes the credentials with fixed IMAP settings on port 143. The new instance keeps only
        // the context, so nothing carries over between calls.
        return new EmailReceiver(this.mContext).downloadEmails("imap", "imap.nauta.cu", "143", user, pass);
    }

    public boolean clearEmail(String user, String pass, String[] folders) {
        return new EmailReceiver(this.mContext).deleteEmails("imap", "imap.nauta.cu", "143", user, pass, folders);
    }

    public String[] getInfoFolder(String user, String pass) {
        return new EmailReceiver(this.mContext).downloadInfoFolder("imap", "imap.nauta.cu", "143", user, pass);
    }
}
