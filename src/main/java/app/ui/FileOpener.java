package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.URLUtil;

import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.domain.entity.Record;
import com.ralronex.mobile.view.activity.RecordDetailsActivity;

import java.io.File;

import app.AppContextHolder;

/**
 * Hands links, files, field values and e-mails to the apps that handle them. The calls without a
 * context start from the application context, in a new task.
 */
public final class FileOpener {

    private FileOpener() {
    }

    /**
     * Opens a field value the way its column type calls for: a linked record in the record screen,
     * a phone number in the dialer, an e-mail address in a new e-mail, an address on a map, a
     * Skype name in Skype, anything else as a web link.
     */
    public static void open(Context context, Column column, Object value) {
        if (column.isFolderLinkViewType()) {
            context.startActivity(RecordDetailsActivity.createIntent(context, (Record) value, null));
        } else if (column.isPhoneViewType()) {
            context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + value)));
        } else if (column.isEmailViewType()) {
            context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + value)));
        } else if (column.isAddressViewType()) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(String.valueOf(value)))));
        } else if (column.isSkypeViewType()) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("skype:" + value + "?call")));
        } else {
            openLink(context, URLUtil.guessUrl(String.valueOf(value)));
        }
    }

    public static void openLink(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void composeEmail(String[] to, String subject) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, to);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContextHolder.getContext().startActivity(intent);
    }

    public static void sendFile(File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_STREAM, FileUris.getFileUri(file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, null);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContextHolder.getContext().startActivity(chooser);
    }
}
