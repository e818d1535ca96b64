/*
 * Builds the help and contact screen. It inflates the layout, shows the changelog on first run,
 * and wires each contact label and icon to an intent or a dialog. Most link handlers build an
 * ACTION_VIEW intent for a fixed web address and start it only if resolveActivity finds an app,
 * otherwise they show a long toast. For each channel, the label and its icon open the same
 * address. The logo also works as a toggle: a long press writes 0 through
 * PreferenceManager.saveAdsOp and starts an endless spin, and a tap shows the stored value before
 * opening the site.
 */
package cu.lestebang.utiletecsa.ayudaYcontacto;

import android.Manifest;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.tbruyelle.rxpermissions3.RxPermissions;

import cu.lestebang.utiletecsa.DonacionActivity;
import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.util.PreferenceManager;
import cu.lestebang.utiletecsa.util.Util;

import de.cketti.library.changelog.ChangeLog;

public class AyudaContactoFragment extends Fragment {

    RxPermissions rxPermissions;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ayuda_contacto, container, false);

        rxPermissions = new RxPermissions(requireActivity());

        TextView tvContactFB = view.findViewById(R.id.tvContactFB);
        ImageView ivContactFB = view.findViewById(R.id.ivContactFB);
        ImageView ivTelegram = view.findViewById(R.id.ivTelegram);
        TextView tvTelegram = view.findViewById(R.id.tvTelegram);
        ImageView ivTwitter = view.findViewById(R.id.ivTwitter);
        TextView tvTwitter = view.findViewById(R.id.tvTwitter);
        TextView tvContactEmail = view.findViewById(R.id.tvContactEmail);
        ImageView ivContactEmail = view.findViewById(R.id.ivContactEmail);
        TextView tvContactOfficial = view.findViewById(R.id.tvContactOfficial);
        ImageView ivContactOfficial = view.findViewById(R.id.ivContactOfficial);
        ImageView ivGP = view.findViewById(R.id.ivGP);
        ImageView ivDropbox = view.findViewById(R.id.ivDropbox);
        ImageView ivGD = view.findViewById(R.id.ivGD);
        TextView tvCreditos = view.findViewById(R.id.tvCreditos);
        TextView tvUSSD = view.findViewById(R.id.tvUSSD);
        TextView tvContactenos = view.findViewById(R.id.tvContactenos);
        TextView tvValoranos = view.findViewById(R.id.tvValoranos);
        TextView tvPoliticas = view.findViewById(R.id.tvPoliticas);
        TextView tvTips = view.findViewById(R.id.tvTips);
        TextView cvListaCambios = view.findViewById(R.id.cvListaCambios);

        // The library's first-run check decides whether the changelog pops up on its own. A
        // Resources.NotFoundException from building the dialog is caught and printed, so the
        // screen still opens without it.
        final ChangeLog log = new ChangeLog(getContext());
        if (log.isFirstRun()) {
            try {
                log.getLogDialog().show();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }

        final ImageView ivLogoUE = view.findViewById(R.id.ivLogoUE);
        // Returning false leaves the long press unconsumed, so when the finger lifts the tap
        // listener below also runs. One long press therefore stores 0, shows it in a toast and
        // opens the site. The rotation repeats forever, and this class never stops it.
        ivLogoUE.setOnLongClickListener(view1 -> {
                    PreferenceManager.saveAdsOp(requireContext(),0);
                    // This constructor treats the pivot as absolute pixels, so the logo turns
                    // around the point 50 px right and 50 px down from its top-left corner, not
                    // necessarily its centre. It sweeps 0 to 350 degrees every 1200 ms at constant
                    // speed.
                    RotateAnimation animation = new RotateAnimation(0, 350, 50, 50);
                    animation.setInterpolator(new LinearInterpolator());
                    animation.setRepeatCount(Animation.INFINITE);
                    animation.setDuration(1200);
                    ivLogoUE.startAnimation(animation);
                    return false;
                }
        );
        ivLogoUE.setOnClickListener(view12 -> {
            // Shows the stored ads option as text, for example "0" right after a long press.
            Toast.makeText(getContext(), String.valueOf(PreferenceManager.readAdsOp(requireContext())), Toast.LENGTH_SHORT).show();
            Uri webpagina = Uri.parse("http://www.app-site.example");
            Intent intentUE = new Intent(Intent.ACTION_VIEW, webpagina);
            // resolveActivity returns null when no installed app can view the URI. Calling
            // startActivity then would throw ActivityNotFoundException, so a toast is shown
            // instead.
            if (intentUE.resolveActivity(requireContext().getPackageManager()) != null) {
                startActivity(intentUE);
            } else {
                Toast.makeText(getContext(), R.string.helpContFrgErrorNotBrowser, Toast.LENGTH_LONG).show();
            }
        });

        // Reuses the ChangeLog created above, so the full changelog can be opened at any time, not
        // only on first run.
        cvListaCambios.setOnClickListener(view14 -> log.getLogDialog().show());

        // The two-argument Html.fromHtml exists only from API 24 (N). Older releases need the
        // one-argument form. Both turn the anchor into a clickable mailto span.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvContactEmail.setText(Html.fromHtml("<a href=\"mailto:contacto@mail.example\">contacto@mail.example</a>", Html.FROM_HTML_MODE_LEGACY));
        } else {
            tvContactEmail.setText(Html.fromHtml("<a href=\"mailto:contacto@mail.example\">contacto@mail.example</a>"));
        }
        // Without LinkMovementMethod, the span shows as styled text but does not react to taps.
        tvContactEmail.setMovementMethod(LinkMovementMethod.getInstance());

        // EXTRA_EMAIL must be a String array, even for one recipient. A null chooser title gives
        // the system's default heading. If no app accepts the message, the chooser reports that
        // itself rather than throwing.
        ivContactEmail.setOnClickListener(v -> {
            Intent mailClient = new Intent(Intent.ACTION_SEND);
            mailClient.setType("text/plain");
            mailClient.putExtra(Intent.EXTRA_EMAIL, new String[]{"contacto@mail.example"});
            mailClient.putExtra(Intent.EXTRA_SUBJECT, "UtilEs");
            mailClient.putExtra(Intent.EXTRA_TEXT, "");
            startActivity(Intent.createChooser(mailClient, null));
        });
        TextView tvShareUS = view.findViewById(R.id.tvShareUS);
        // The share intent goes straight to startActivity without a chooser, so the system
        // resolves the target. If no app accepts text/plain, startActivity throws
        // ActivityNotFoundException.
        tvShareUS.setOnClickListener(v -> {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "¡Hola!\n Te estoy invitando a que uses UtilEs para la gestión de los " +
                    "servicios de ETECSA. Yo la uso. \n\nDescárgala de: https://store.example/application/app.package/latest" +
                    "\n\nVisítanos en: wwww.app-site.example");
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        });

        // The label and the icon of each channel have separate listeners with identical bodies, so
        // a changed address must be edited in both.
        tvContactFB.setOnClickListener(v -> {
            Uri webpage = Uri.parse("https://social.example/app-page/");
            Intent intentFB = new Intent(Intent.ACTION_VIEW, webpage);
            if (intentFB.resolveActivity(requireContext().getPackageManager()) != null) {
                startActivity(intentFB);
            } else {
                Toast.makeText(getContext(), R.string.helpContFrgErrorNotBrowser, Toast.LENGTH_LONG).show();
            }
        });
        ivContactFB.setOnClickListener(v -> {
            Uri webpage = Uri.parse("https://social.example/app-page/");
            Intent intentFB = new Intent(Intent.ACTION_VIEW, webpage);
            if (intentFB.resolveActivity(requireContext().getPackageManager()) != null) {
                startActivity(intentFB);
            } else {
                Toast.makeText(getContext(), R.string.helpContFrgErrorNotBrowser, Toast.LENGTH_LONG).show();
            }
        });
        tvTelegram.setOnClickListener(v -> {
            Uri webpage = Uri.parse("https://chat.example/app-channel");
            Intent intentTG = new Intent(Intent.ACTION_VIEW, webpage);
            if (intentTG.resolveActivity(requireContext().getPackageManager()) != null) {
                startActivity(intentTG);
            } else {
                Toast.makeText(getContext(), R.string.helpContFrgErrorNotBrowser, Toast.LENGTH_LONG).show();
            }
        });
        ivTelegram.setOnClickListener(v -> {
            Uri webpage = Uri.parse("https://chat.example/app-channel");
            Intent intentTG = new Intent(Intent.ACTION_VIEW, webpage);
            if (intentTG.resolveActivity(requireContext().getPackageManager()) != null) {
                startActivity(intentTG);
            } else {
                Toast.makeText(getContext(), R.string.helpContFrgErrorNotBrowser, Toast.LENGTH_LONG).show();
            }
        });
        tvTwitter.setOnClickListener(v -> {
            Uri webpage = Uri.parse("https://microblog.example/app-account");
            Intent intentTG = new Intent(Intent.ACTION_VIEW, webpage);
            if (intentTG.resolveActivity(requireContext().getPackageManager()) != null) {
                startActivity(intentTG);
            } else {
                Toast.makeText(getContext(), R.string.helpContFrgErrorNotBrowser, Toast.LENGTH_LONG).show();
            }
        });
        ivTwitter.setOnClickListener(v -> {
            Uri webpage = Uri.parse("https://microblog.example/app-account");
            Intent intentTG = new Intent(Intent.ACTION_VIEW, webpage);
            if (intentTG.resolveActivity(requireContext().getPackageManager()) != null) {
                startActivity(intentTG);
            } else {
                Toast.makeText(getContext(), R.string.helpContFrgErrorNotBrowser, Toast.LENGTH_LONG).show();
            }
        });
        // The official-site label and icon open the same http address as a tap on the logo.
        tvContactOfficial.setOnClickListener(v -> {
            Uri webpage = Uri.parse("http://www.app-site.example");
            Intent intentUE = new Intent(Intent.ACTION_VIEW, webpage);
            if (intentUE.resolveActivity(requireContext().getPackageManager()) != null) {
                startActivity(intentUE);
            } else {
                Toast.makeText(getContext(), R.string.helpContFrgErrorNotBrowser, Toast.LENGTH_LONG).show();
            }
        });
        ivContactOfficial.setOnClickListener(v -> {
            Uri webpage = Uri.parse("http://www.app-site.example");
            Intent intentUE = new Intent(Intent.ACTION_VIEW, webpage);
            if (intentUE.resolveActivity(requireContext().getPackageManager()) != null) {
                startActivity(intentUE);
            } else {
                Toast.makeText(getContext(), R.string.helpContFrgErrorNotBrowser, Toast.LENGTH_LONG).show();
            }
        });

        // The store, file-sharing and drive icons each open one fixed address and use the same
        // no-browser toast.
        ivGP.setOnClickListener(v -> {
            Uri webpage = Uri.parse("https://store.example/application/app.package");
            Intent intentGP = new Intent(Intent.ACTION_VIEW, webpage);
            if (intentGP.resolveActivity(requireContext().getPackageManager()) != null) {
                startActivity(intentGP);
            } else {
                Toast.makeText(getContext(), R.string.helpContFrgErrorNotBrowser, Toast.LENGTH_LONG).show();
            }
        });

        ivDropbox.setOnClickListener(v -> {
            Uri webpage = Uri.parse("https://files.example/share/app-folder");
            Intent intentDB = new Intent(Intent.ACTION_VIEW, webpage);
            if (intentDB.resolveActivity(requireContext().getPackageManager()) != null) {
                startActivity(intentDB);
            } else {
                Toast.makeText(getContext(), R.string.helpContFrgErrorNotBrowser, Toast.LENGTH_LONG).show();
            }
        });

        ivGD.setOnClickListener(v -> {
            Uri webpage = Uri.parse("https://drive.example/folder/app-folder");
            Intent intentGD = new Intent(Intent.ACTION_VIEW, webpage);
            if (intentGD.resolveActivity(requireContext().getPackageManager()) != null) {
                startActivity(intentGD);
            } else {
                Toast.makeText(getContext(), R.string.helpContFrgErrorNotBrowser, Toast.LENGTH_LONG).show();
            }
        });

        // PoliticasActivity hides its accept and decline buttons once the terms are stored as
        // accepted, so from here it opens read-only in that case.
        tvPoliticas.setOnClickListener(view13 -> showPoliticas());

        View btnGift = view.findViewById(R.id.ibGift);
        btnGift.setOnClickListener(view1 -> hacerDonacion());

        // The font is passed by asset path for each section label, and it is applied again every
        // time the view is recreated.
        Util.CreateAsset(tvContactenos, "fonts/rcr.ttf");
        Util.CreateAsset(tvCreditos, "fonts/rcr.ttf");
        Util.CreateAsset(tvUSSD, "fonts/rcr.ttf");
        Util.CreateAsset(tvValoranos, "fonts/rcr.ttf");
        Util.CreateAsset(tvPoliticas, "fonts/rcr.ttf");
        Util.CreateAsset(tvTips, "fonts/rcr.ttf");
        Util.CreateAsset(cvListaCambios, "fonts/rcr.ttf");

        // These lookups find the same views as the earlier fields. Each opens a dialog built by
        // one of the helper methods below.
        view.findViewById(R.id.tvCreditos).setOnClickListener(v -> showSCreditAlert());
        view.findViewById(R.id.tvUSSD).setOnClickListener(v -> showUSSDAlert());
        view.findViewById(R.id.tvTips).setOnClickListener(v -> showTips());

        // The listeners capture the views and the ChangeLog, so they live as long as this view
        // hierarchy.
        return view;
    }


    /**
     * The dialog is styled by wrapping the context in R.style.myDialog rather than passing a theme
     * to the builder. It has only a negative button, which cancels it, and no cancel listener is
     * set, so cancelling simply closes it.
     */
    private void showSCreditAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getContext(),
                R.style.myDialog));
        builder.setTitle(getString(R.string.cvAyuCont));
        builder.setMessage(getString(R.string.cacdesarrollador));
        builder.setNegativeButton(getString(R.string.cancelar), (dialog, which) -> dialog.cancel());
        builder.show();
    }

    /**
     * Built the same way as the credits dialog, but shows the USSD title and message resources.
     */
    private void showUSSDAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getContext(),
                R.style.myDialog));
        builder.setTitle(getString(R.string.cvAyuContUSSD));
        builder.setMessage(getString(R.string.cvAyuContUSSDD));
        builder.setNegativeButton(getString(R.string.cancelar), (dialog, which) -> dialog.cancel());
        builder.show();
    }

    /**
     * Starts PoliticasActivity as a new activity on top of the current one, with no flags and no
     * result expected.
     */
    private void showPoliticas() {
        Intent intent = new Intent(getContext(), PoliticasActivity.class);
        startActivity(intent);
    }


    /**
     * The message joins two string resources with a newline. The button uses the close label
     * instead of cancel.
     */
    private void showTips() {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getContext(),
                R.style.myDialog));
        builder.setTitle(getString(R.string.cvAyCCU));
        builder.setMessage(getString(R.string.cacwidget) + "\n" + getString(R.string.cacaviso));
        builder.setNegativeButton(getString(R.string.close), (dialog, which) -> dialog.cancel());
        builder.show();
    }

    private void SolicitarPermisoUECall() {
        ActivityCompat.requestPermissions(requireActivity(),new String[]{Manifest.permission.CALL_PHONE},1);

    }
    /**
     * Opens DonacionActivity with no extras, on top of the current activity.
     */
    private void hacerDonacion() {
        Intent intent = new Intent(getContext(), DonacionActivity.class);
        startActivity(intent);
    }

}
