/*
 * Queries the postpaid plan with *111# and stores the voice minutes, SMS and data it finds, then
 * resets the prepaid values. onPreExecute shows the dialog and sends the code. The background step
 * waits for and parses the reply held by PreferenceManager. onPostExecute only dismisses the
 * dialog; unlike the prepaid balance, bonus, data and voice queries, no further task is started.
 */
package cu.lestebang.utiletecsa.util.ussdService;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import cu.lestebang.utiletecsa.util.PreferenceManager;

/**
 * Consulta el saldo del plan pospago
 */
public class USSDSaldoPospago extends AsyncTask<Void, Void, Void> {
    private final Context ctx;
    private final String ussdcode;
    private ProgressDialog progressDialoge;
    String returnCall = "";

    public USSDSaldoPospago(Context ctx, String ussdcode) {
        this.ctx = ctx;
        this.ussdcode = ussdcode;
    }

    protected void onPreExecute() {
        super.onPreExecute();
        try {
            progressDialoge = new ProgressDialog(ctx);
            progressDialoge.setMessage("Obteniendo saldo ...");
            progressDialoge.setCanceledOnTouchOutside(false);
            if (progressDialoge != null) {
                try {
                    progressDialoge.show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Cancelling the dialog cancels the task and interrupts the background sleep. The
            // catch there restores the interrupt flag and the read still happens.
            progressDialoge.setOnCancelListener(dialog -> cancel(true));
            CallsReceiver ussdApi = new CallsReceiver();
            ussdApi.runUssdCode(ctx, ussdcode);


        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

    }


    @Override
    protected Void doInBackground(Void... voids) {

        try {
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();

        }

        String response = PreferenceManager.readUSSDDirect(ctx);

        if (response.equals("")) {
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();

            }
            response = PreferenceManager.readUSSDDirect(ctx);


        }
        Log.d("callUSSD", ussdcode + "/" + response);
        // Each part is parsed only when its label is present, so a reply lacking one keeps that
        // stored value. The resets below run for every accepted reply, even one in which no part
        // was found.
        if (("*111#").equals(ussdcode) && !response.contains("MMI")) {

            if (response.contains("Voz")) {
                String[] data = response.split("Voz:");
                // Example: "Voz: 120 MIN" splits to " 120 " before "MIN", trimmed to "120" and
                // saved as "120 MIN".
                String min = data[1].split("MIN")[0].trim();
                PreferenceManager.saveUSSDMoneyVoz(ctx, min + " MIN");
            }

            if (response.contains("SMS")) {

                // Takes the text after "SMS:" up to the first period; "SMS: 40." gives "40". split
                // takes a regex, hence the escaped dot.
                String sms = response.split("SMS:")[1].split("\\.")[0].trim();
                PreferenceManager.saveUSSDMoneySMS(ctx, sms);

            }

            if (response.contains("Datos")) {
                // "MB" is tested anywhere in the reply before "GB". Example: "Datos: 500 MB" saves
                // "500 MB", while "Datos: 2 GB" reaches the GB branch only when no "MB" appears in
                // the whole reply.
                if (response.contains("MB")) {

                    String data = response.split("Datos:")[1].split("MB")[0].trim() + " MB";
                    PreferenceManager.saveUSSDPaqueteInternet(ctx, data);
                } else if (response.contains("GB")) {

                    String data = response.split("Datos:")[1].split("GB")[0].trim() + " GB";
                    PreferenceManager.saveUSSDPaqueteInternet(ctx, data);
                }

            }
            // The prepaid-only values are reset; the voice, SMS and data parsed above are kept.
            PreferenceManager.saveUSSDMoneyMain(ctx, "0");
            PreferenceManager.saveUSSDMoneyMainVence(ctx, "0");
            PreferenceManager.saveBonoNacional(ctx, "0");
            PreferenceManager.saveUSSDMoneySMSDAY(ctx, "0");
            PreferenceManager.saveBonoLTE(ctx, "0");
            PreferenceManager.saveUSSDMoneyVozDAY(ctx, "0");
        }

        return null;
    }

    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (progressDialoge != null && progressDialoge.isShowing()) {
            try {
                // Dismissing can throw IllegalArgumentException when the dialog's window is no
                // longer attached; it is printed and ignored.
                progressDialoge.dismiss();
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }
        }
    }


}
