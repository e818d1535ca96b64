/*
 * Queries the SMS plan with *222*767# and stores the available SMS and the text describing their
 * validity. onPreExecute shows the dialog and sends the code on the main thread. The background
 * step waits for the reply held by PreferenceManager and parses it. onPostExecute dismisses the
 * dialog; it is the last query in the chain and starts no other task.
 */
package cu.lestebang.utiletecsa.util.ussdService;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import cu.lestebang.utiletecsa.util.PreferenceManager;

/**
 * Carga el plan de sms disponible
 */
public class USSDSms extends AsyncTask<Void, Void, Void> {
    private final Context ctx;
    private final String ussdcode;
    private ProgressDialog progressDialoge;
    String returnCall = "";
    boolean allUSSDs;


    public USSDSms(Context ctx, String ussdcode, boolean allUSSDs) {
        this.ctx = ctx;
        this.ussdcode = ussdcode;
        this.allUSSDs = allUSSDs;
    }

    protected void onPreExecute() {
        super.onPreExecute();
        try {
            progressDialoge = new ProgressDialog(ctx);
            progressDialoge.setMessage("Obteniendo plan SMS ...");
            progressDialoge.setCanceledOnTouchOutside(false);
            if (progressDialoge != null) {
                try {
                    progressDialoge.show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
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

        // If the reply is empty after 5 s, the code waits 5 s more and reads once more. An empty
        // result then saves "0" for both values.
        if (response.equals("")) {
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();

            }
            response = PreferenceManager.readUSSDDirect(ctx);

        }
        Log.d("callUSSD", ussdcode + "/" + response);
        if (("*222*767#").equals(ussdcode) && !response.contains("MMI")) {

            if (response.contains("Usted dispone")) {

                // The fourth space-separated word is the count. Example: "Usted dispone de 50 SMS
                // validos por 30 dias" gives "50", and the text after the first "por " gives "30
                // dias".
                String disp = response.split(" ")[3];
                PreferenceManager.saveUSSDMoneySMS(ctx, disp);
                // When the plan is reported as "no activos", an empty string is saved instead of
                // the validity text.
                String diaria = !response.contains("no activos") ? response.split("por ")[1] : "";
                PreferenceManager.saveUSSDMoneySMSDAY(ctx, diaria);

            } else {
                // A reply without "Usted dispone" stores "0" for both values. A reply holding
                // "MMI", or another code, changes neither.
                PreferenceManager.saveUSSDMoneySMS(ctx, "0");
                PreferenceManager.saveUSSDMoneySMSDAY(ctx, "0");
            }
        }


        return null;
    }

    protected void onPostExecute(Void result) {

        super.onPostExecute(result);

        if (progressDialoge != null && progressDialoge.isShowing()) {
            try {
                progressDialoge.dismiss();
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }
        }

    }


}
