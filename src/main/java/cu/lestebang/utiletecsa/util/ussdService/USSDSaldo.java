/*
 * Queries the main prepaid balance with *222# and stores the amount and its expiry text, then
 * optionally starts the national bonus query. onPreExecute shows the dialog and sends the code on
 * the main thread. The background step waits for and parses the reply held by PreferenceManager.
 * onPostExecute dismisses the dialog and starts USSDBono when allUSSDs is true.
 */
package cu.lestebang.utiletecsa.util.ussdService;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import cu.lestebang.utiletecsa.util.PreferenceManager;

/**
 * Carga el saldo disponible y la fecha de vencimiento de la tarjeta
 */
public class USSDSaldo extends AsyncTask<Void, Void, Void> {
    private final Context ctx;
    private final String ussdcode;
    private ProgressDialog progressDialoge;
    /**
     * When true, finishing this task starts the full chain that follows: bonus, data, voice and
     * then SMS.
     */
    private boolean allUSSDs;

    public USSDSaldo(Context ctx, String ussdcode, Boolean allUSSDs) {
        this.ctx = ctx;
        this.ussdcode = ussdcode;
        // The Boolean argument is unboxed here, so passing null throws NullPointerException.
        this.allUSSDs = allUSSDs;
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
            // Same two-step wait as the other queries: 5 s, then 5 s more only if the stored reply
            // is still empty.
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
        // Nothing is saved when the code differs, the reply is empty or it holds "MMI", so the
        // previous values stay.
        if (("*222#").equals(ussdcode) && !response.equals("") && !response.contains("MMI") && response.split(" ").length > 0) {

            // The second space-separated token is taken as the amount and the last one as the
            // date. Example: "Saldo: 12.50 CUC ... a-b-c." gives "12.50", and its last token, with
            // dots removed and dashes turned to slashes, gives "a/b/c".
            String money = response.split(" ")[1];
            PreferenceManager.saveUSSDMoneyMain(ctx, money);
            String fecha = response.split(" ")[response.split(" ").length - 1].replace(".", "").replace("-", "/");
            PreferenceManager.saveUSSDMoneyMainVence(ctx, fecha);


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

        if (allUSSDs) {

            // Only allUSSDs is forwarded; USSDBono's datosForward stays false, so the chain goes
            // on because allUSSDs is true.
            new USSDBono(ctx, "*222*266#", allUSSDs).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }


    }


}
