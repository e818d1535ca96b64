/*
 * Queries the data packages with *222*328#. It stores the pay-per-use flag, the package amount,
 * the toDus amount and the daily LTE amount, with validity text where present. onPreExecute shows
 * the dialog and sends the code. doInBackground waits for and parses the reply held by
 * PreferenceManager. onPostExecute dismisses the dialog and, when allUSSDs is true, starts USSDVoz
 * with *222*869#. The context must be an Activity, since it is cast to one.
 */
package cu.lestebang.utiletecsa.util.ussdService;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import cu.lestebang.utiletecsa.util.PreferenceManager;

/**
 * Carga el saldo de paquete *222*328#. Los datos LTE si los tiene disponible
 */
public class USSDTDatos extends AsyncTask<Void, Void, Void> {
    private final Context ctx;
    private final String ussdcode;
    private ProgressDialog progressDialoge;
    String returnCall = "";
    boolean allUSSDs;


    public USSDTDatos(Context ctx, String ussdcode, boolean allUSSDs) {
        this.ctx = ctx;
        this.ussdcode = ussdcode;
        this.allUSSDs = allUSSDs;
    }

    protected void onPreExecute() {
        super.onPreExecute();
        try {
            progressDialoge = new ProgressDialog(ctx);
            progressDialoge.setMessage("Obteniendo datos moviles ...");
            progressDialoge.setCanceledOnTouchOutside(false);
            // For a context that is not an Activity, the cast throws ClassCastException, which the
            // NullPointerException catch does not handle. The dialog is shown, and the cancel
            // listener attached, only while the activity is not finishing.
            if (!((Activity) ctx).isFinishing()) {
                progressDialoge.show();
                progressDialoge.setOnCancelListener(dialog -> cancel(true));
            }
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
        if (("*222*328#").equals(ussdcode) && !response.contains("MMI")) {

            // Any reply without "Tarifa: No activa", an empty one included, is stored as
            // pay-per-use enabled.
            boolean tarifaxconsumo = !response.contains("Tarifa: No activa");
            PreferenceManager.saveTarifaxConsumo(ctx, tarifaxconsumo);

            // Matching "Datos: " rather than "Datos" keeps the national bonus "Datos.cu" from
            // being parsed as the package.
            if (response.contains("Datos: ")) {

                Log.d("DATOS NEW", response);

                // Example: "Datos: 1 GB validos 20 dias." stores "1 GB" as the package. The text
                // after " validos", with dots removed and trimmed, gives "20 dias" as its
                // validity.
                String datos = (response.split("Datos: ")[1]).split(" validos")[0].trim();
                PreferenceManager.saveUSSDPaqueteInternet(ctx, datos);
                // A package marked "no activos" stores "-" as its validity. When there is no "
                // validos" segment, the validity is left unchanged.
                if (!response.split("Datos: ")[1].contains("no activos")) {
                    Log.d("PAQUETES", response);

                    if (response.split("Datos: ")[1].split(" validos").length > 1) {
                        String diario = (response.split("Datos: ")[1]).split(" validos")[1].replace(".", "");
                        PreferenceManager.saveUSSDPaqueteInternetDAY(ctx, diario.trim());
                    }
                } else {

                    PreferenceManager.saveUSSDPaqueteInternetDAY(ctx, "-");
                }
            }

            if (response.contains("toDus")) {
                // The amount is cut at the first "B" and the "B" is put back. Example: "toDus: 50
                // MB validos 20 dias." gives "50 M", then "50 MB", with "20 dias" as the validity.
                String bolsa = ((response.split("toDus: ")[1]).split("B")[0]).trim();
                PreferenceManager.saveUSSDBolsaCorreo(ctx, bolsa + "B");
                // If the text after "toDus: " has no " validos", the index throws. The exception
                // is printed and the stored validity stays as it was.
                try {
                    if (!response.split("toDus: ")[1].contains("no activos")) {
                        String diario = (response.split("toDus: ")[1]).split(" validos")[1].split("\\.")[0].trim();
                        PreferenceManager.saveUSSDBolsaCorreoDAY(ctx, diario);

                    } else {
                        PreferenceManager.saveUSSDBolsaCorreoDAY(ctx, "-");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            // Example: "Diaria: 200 MB validos ..." stores "200 MB"; no validity is saved for the
            // daily amount.
            if (response.contains("Diaria")) {

                String diario = (response.split("Diaria: ")[1]).split(" validos")[0].trim();
                PreferenceManager.saveUSSDDiarioLTE(ctx, diario);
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

        // Main-thread pause of 100 ms before the voice query starts.
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();

        }


        if (allUSSDs) {

            // allUSSDs is passed through, so USSDVoz goes on to USSDSms.
            new USSDVoz(ctx, "*222*869#", allUSSDs).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }


}
