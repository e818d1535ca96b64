/*
 * Queries the voice plan with *222*869# and stores the available minutes and the validity text,
 * then optionally starts the SMS query. onPreExecute shows the dialog and sends the code.
 * doInBackground waits for and parses the reply held by PreferenceManager. onPostExecute dismisses
 * the dialog and starts USSDSms when allUSSDs or smsForward is true.
 */
package cu.lestebang.utiletecsa.util.ussdService;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import cu.lestebang.utiletecsa.util.PreferenceManager;

/**
 * Carga el plan de voz
 */
public class USSDVoz extends AsyncTask<Void, Void, Void> {
    private final Context ctx;
    private final String ussdcode;
    private ProgressDialog progressDialoge;
    String returnCall = "";
    private boolean allUSSDs;
    /**
     * Set only by the four-argument constructor. It lets a caller follow this query with the SMS
     * query without running the whole chain.
     */
    private boolean smsForward;

    public USSDVoz(Context ctx, String ussdcode, boolean allUSSDs) {
        this.ctx = ctx;
        this.ussdcode = ussdcode;
        this.allUSSDs = allUSSDs;
    }

    public USSDVoz(Context ctx, String ussdcode, boolean allUSSDs, boolean smsForward) {
        this.ctx = ctx;
        this.ussdcode = ussdcode;
        this.allUSSDs = allUSSDs;
        this.smsForward = smsForward;
    }

    protected void onPreExecute() {
        super.onPreExecute();
        try {
            progressDialoge = new ProgressDialog(ctx);
            progressDialoge.setMessage("Obteniendo plan de voz ...");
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
            // Waits 5 s, then another 5 s only when the stored reply is still empty, before
            // parsing.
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
        // Nothing is stored for another code or for a reply holding "MMI". An empty reply reaches
        // the else branch and stores "0".
        if (("*222*869#").equals(ussdcode) && !response.contains("MMI")) {

            if (response.contains("Usted dispone")) {

                // The fourth space-separated word is taken. Example: "Usted dispone de 120 MIN
                // validos por 30 dias" gives "120", and the text after the first "por " gives "30
                // dias". With "no activos" present, an empty string is saved instead.
                String disp = response.split(" ")[3];
                PreferenceManager.saveUSSDMoneyVoz(ctx, disp);
                Log.v("Min", response);
                String minDia = !response.contains("no activos") ? response.split("por ")[1] : "";
                PreferenceManager.saveUSSDMoneyVozDAY(ctx, minDia);

            } else {
                PreferenceManager.saveUSSDMoneyVoz(ctx, "0");
                PreferenceManager.saveUSSDMoneyVozDAY(ctx, "0");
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
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();

        }

        if (allUSSDs || smsForward) {

            // Only allUSSDs is forwarded. USSDSms starts no further task, so the chain ends there.
            new USSDSms(ctx, "*222*767#", allUSSDs).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }


    }


}
