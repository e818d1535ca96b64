/*
 * Holds one row of the monthly table, filled by BDSignal.obtenerRegistroMes through its setters.
 * The class has package visibility, so only code in this database package can name the type.
 */
package cu.lestebang.utiletecsa.gsm.coberturaGSM.database;

class SignalMonth {
    private int id;
    private String fecha;
    /**
     * Filled from column 2, whose name is "average" rather than "asuaverage".
     */
    private int asuaverage;
    private int asumaximo;
    /**
     * Each extreme value has a matching date, network type and antenna id. For the maximum these
     * come from columns 4, 7 and 9, and for the minimum from columns 6, 8 and 10.
     */
    private String fechaasumaximo;
    private int asuminimo;
    private String fechaasuminimo;

    /**
     * Filled from the columns named "redasumax" and "redasumin".
     */
    private String tiporedasumax;
    private String tiporedasumin;

    private int antenaidasumax;
    private int antenaidasumin;

    /**
     * The only constructor, so every field starts at 0 or null until obtenerRegistroMes sets it.
     */
    public SignalMonth(){}

    public String getTiporedasumax() {
        return tiporedasumax;
    }

    public void setTiporedasumax(String tiporedasumax) {
        this.tiporedasumax = tiporedasumax;
    }

    public String getTiporedasumin() {
        return tiporedasumin;
    }

    public void setTiporedasumin(String tiporedasumin) {
        this.tiporedasumin = tiporedasumin;
    }

    public int getAntenaidasumax() {
        return antenaidasumax;
    }

    public void setAntenaidasumax(int antenaidasumax) {
        this.antenaidasumax = antenaidasumax;
    }

    public int getAntenaidasumin() {
        return antenaidasumin;
    }

    public void setAntenaidasumin(int antenaidasumin) {
        this.antenaidasumin = antenaidasumin;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public int getAsuaverage() {
        return asuaverage;
    }

    public void setAsuaverage(int asuaverage) {
        this.asuaverage = asuaverage;
    }

    public int getAsumaximo() {
        return asumaximo;
    }

    public void setAsumaximo(int asumaximo) {
        this.asumaximo = asumaximo;
    }

    public String getFechaasumaximo() {
        return fechaasumaximo;
    }

    public void setFechaasumaximo(String fechaasumaximo) {
        this.fechaasumaximo = fechaasumaximo;
    }

    public int getAsuminimo() {
        return asuminimo;
    }

    public void setAsuminimo(int asuminimo) {
        this.asuminimo = asuminimo;
    }

    public String getFechaasuminimo() {
        return fechaasuminimo;
    }

    public void setFechaasuminimo(String fechaasuminimo) {
        this.fechaasuminimo = fechaasuminimo;
    }
}
