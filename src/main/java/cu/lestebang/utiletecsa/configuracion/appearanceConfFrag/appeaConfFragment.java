/*
 * Appearance settings screen: it binds checkboxes, theme radio buttons, night-mode switches and
 * two time buttons to stored preferences, and writes each change back immediately. The home-screen
 * selection and the launcher-shortcut selection are each kept as one string that concatenates the
 * names of the chosen options. The screen reads each string once, ticks every box whose name
 * appears in it, and the listeners append or remove names. Shortcut changes also rebuild the
 * dynamic launcher shortcuts from the saved string. Theme and manual night-mode changes store the
 * choice and recreate the activity so the new style takes effect.
 */
package cu.lestebang.utiletecsa.configuracion.appearanceConfFrag;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;
import androidx.fragment.app.Fragment;

import cu.lestebang.utiletecsa.MainActivity;
import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.util.PreferenceManager;

import j$.util.Objects;

import java.util.Calendar;

public class appeaConfFragment extends Fragment {

    /**
     * Default shared preferences holding the current_theme key. It is assigned in onCreateView and
     * used later by the theme listener.
     */
    private SharedPreferences sharedPref;
    /**
     * Kept as fields so the time-picker callbacks can refresh the button labels after saving.
     */
    private Button btnInicioNoche;
    private Button btnFinNoche;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_appea_conf, container, false);

        // The stored name for each home box is the same text as its view id; for example, box
        // cbHSSaldo stores "cbHSSaldo".
        CheckBox cbHSSaldo = view.findViewById(R.id.cbHSSaldo);
        CheckBox cbHSBono = view.findViewById(R.id.cbHSBono);
        CheckBox cbHS99 = view.findViewById(R.id.cbHS99);

        CheckBox cbSBono = view.findViewById(R.id.cbSBono);
        CheckBox cbSVoz = view.findViewById(R.id.cbSVoz);
        CheckBox cbSSMS = view.findViewById(R.id.cbSSMS);

        CheckBox cbHSNormal = view.findViewById(R.id.cbHSNormal);
        CheckBox cbHSAnonima = view.findViewById(R.id.cbHSAnonima);
        CheckBox cbHSRecarga = view.findViewById(R.id.cbHSRecarga);
        CheckBox cbHSTransferencia = view.findViewById(R.id.cbHSTransferencia);
        CheckBox cbHSAdelantaSaldo = view.findViewById(R.id.cbHSAdelantaSaldo);
        CheckBox cbHSPlanes = view.findViewById(R.id.cbHSPlanes);
        btnInicioNoche = view.findViewById(R.id.btnInicioNoche);

        // Shows the start time exactly as stored. requireContext and getContext are both non-null
        // here because onCreateView runs while the fragment is attached.
        btnInicioNoche.setText("Inicio: " + PreferenceManager.readHourNigthS(requireContext()));
        
        btnInicioNoche.setOnClickListener(v -> {

            showTimePickerDialogStartNigth();
        });

        btnFinNoche = view.findViewById(R.id.btnFinNoche);

        btnFinNoche.setText("Fin: " +PreferenceManager.readHourNigthE(getContext()));

        btnFinNoche.setOnClickListener(v -> {

            showTimePickerDialogEndNigth();
        });

        // A one-element array lets the listener lambdas reassign the string, since a plain local
        // would have to be effectively final. All nine home listeners share this slot, so each
        // save writes the combined selection.
        String[] shortcutsHomeS = {PreferenceManager.readViewHome(requireContext())};

        // Presence is tested by substring, so a new option name must not occur inside another one,
        // or both boxes would tick. Boxes are ticked before any listener is attached, so restoring
        // them triggers no save.
        if (shortcutsHomeS[0].contains("cbHSSaldo")) {

            cbHSSaldo.setChecked(true);
        }
        if (shortcutsHomeS[0].contains("cbHSBono")) {

            cbHSBono.setChecked(true);
        }
        if (shortcutsHomeS[0].contains("cbHS99")) {

            cbHS99.setChecked(true);
        }
        if (shortcutsHomeS[0].contains("cbHSAnonima")) {

            cbHSAnonima.setChecked(true);
        }
        if (shortcutsHomeS[0].contains("cbHSNormal")) {

            cbHSNormal.setChecked(true);
        }
        if (shortcutsHomeS[0].contains("cbHSRecarga")) {

            cbHSRecarga.setChecked(true);
        }
        if (shortcutsHomeS[0].contains("cbHSTransferencia")) {

            cbHSTransferencia.setChecked(true);
        }
        if (shortcutsHomeS[0].contains("cbHSAdelantaSaldo")) {

            cbHSAdelantaSaldo.setChecked(true);
        }
        if (shortcutsHomeS[0].contains("cbHSPlanes")) {

            cbHSPlanes.setChecked(true);
        }

        // Checking appends the name only if it is absent, so repeated checks add no duplicate;
        // unchecking removes it with replace. For example, "cbHSBono" plus checking Saldo gives
        // "cbHSBonocbHSSaldo", and unchecking Bono then leaves "cbHSSaldo".
        cbHSSaldo.setOnCheckedChangeListener((v, isChecked) -> {

            if (isChecked) {

                if (!shortcutsHomeS[0].contains("cbHSSaldo")) {

                    shortcutsHomeS[0] = shortcutsHomeS[0] + "cbHSSaldo";
                }
            } else {

                shortcutsHomeS[0] = shortcutsHomeS[0].replace("cbHSSaldo", "");
            }

            // Saves the whole combined string on every toggle, not just the name that changed.
            PreferenceManager.saveViewHome(getContext(), shortcutsHomeS[0]);
        });

        // Same append-if-absent and remove-on-uncheck rule as the Saldo box, using the Bono name.
        cbHSBono.setOnCheckedChangeListener((v, isChecked) -> {

            if (isChecked) {

                if (!shortcutsHomeS[0].contains("cbHSBono")) {

                    shortcutsHomeS[0] = shortcutsHomeS[0] + "cbHSBono";
                }
            } else {

                shortcutsHomeS[0] = shortcutsHomeS[0].replace("cbHSBono", "");
            }

            PreferenceManager.saveViewHome(getContext(), shortcutsHomeS[0]);
        });

        cbHS99.setOnCheckedChangeListener((v, isChecked) -> {

            if (isChecked) {

                if (!shortcutsHomeS[0].contains("cbHS99")) {

                    shortcutsHomeS[0] = shortcutsHomeS[0] + "cbHS99";
                }
            } else {

                shortcutsHomeS[0] = shortcutsHomeS[0].replace("cbHS99", "");
            }

            PreferenceManager.saveViewHome(getContext(), shortcutsHomeS[0]);
        });

        cbHSNormal.setOnCheckedChangeListener((v, isChecked) -> {

            if (isChecked) {

                if (!shortcutsHomeS[0].contains("cbHSNormal")) {

                    shortcutsHomeS[0] = shortcutsHomeS[0] + "cbHSNormal";
                }
            } else {

                shortcutsHomeS[0] = shortcutsHomeS[0].replace("cbHSNormal", "");
            }

            PreferenceManager.saveViewHome(getContext(), shortcutsHomeS[0]);
        });

        cbHSAnonima.setOnCheckedChangeListener((v, isChecked) -> {

            if (isChecked) {

                if (!shortcutsHomeS[0].contains("cbHSAnonima")) {

                    shortcutsHomeS[0] = shortcutsHomeS[0] + "cbHSAnonima";
                }
            } else {

                shortcutsHomeS[0] = shortcutsHomeS[0].replace("cbHSAnonima", "");
            }

            PreferenceManager.saveViewHome(getContext(), shortcutsHomeS[0]);
        });

        // The remaining home boxes repeat this rule, each with its own view-id name.
        cbHSRecarga.setOnCheckedChangeListener((v, isChecked) -> {

            if (isChecked) {

                if (!shortcutsHomeS[0].contains("cbHSRecarga")) {

                    shortcutsHomeS[0] = shortcutsHomeS[0] + "cbHSRecarga";
                }
            } else {

                shortcutsHomeS[0] = shortcutsHomeS[0].replace("cbHSRecarga", "");
            }

            PreferenceManager.saveViewHome(getContext(), shortcutsHomeS[0]);
        });

        cbHSTransferencia.setOnCheckedChangeListener((v, isChecked) -> {

            if (isChecked) {

                if (!shortcutsHomeS[0].contains("cbHSTransferencia")) {

                    shortcutsHomeS[0] = shortcutsHomeS[0] + "cbHSTransferencia";
                }
            } else {

                shortcutsHomeS[0] = shortcutsHomeS[0].replace("cbHSTransferencia", "");
            }

            PreferenceManager.saveViewHome(getContext(), shortcutsHomeS[0]);
        });

        cbHSAdelantaSaldo.setOnCheckedChangeListener((v, isChecked) -> {

            if (isChecked) {

                if (!shortcutsHomeS[0].contains("cbHSAdelantaSaldo")) {

                    shortcutsHomeS[0] = shortcutsHomeS[0] + "cbHSAdelantaSaldo";
                }
            } else {

                shortcutsHomeS[0] = shortcutsHomeS[0].replace("cbHSAdelantaSaldo", "");
            }

            PreferenceManager.saveViewHome(getContext(), shortcutsHomeS[0]);
        });

        cbHSPlanes.setOnCheckedChangeListener((v, isChecked) -> {

            if (isChecked) {

                if (!shortcutsHomeS[0].contains("cbHSPlanes")) {

                    shortcutsHomeS[0] = shortcutsHomeS[0] + "cbHSPlanes";
                }
            } else {

                shortcutsHomeS[0] = shortcutsHomeS[0].replace("cbHSPlanes", "");
            }

            PreferenceManager.saveViewHome(getContext(), shortcutsHomeS[0]);
        });

        // A separate string for launcher shortcuts, with its own names (scBono, scVoz, scSMS) and
        // its own one-element array shared by the three shortcut boxes.
        String[] shortcutsViews = {PreferenceManager.readViewShorcuts(requireContext())};

        // These boxes are also ticked before their listeners exist, so loading does not rebuild
        // the shortcuts.
        if (shortcutsViews[0].contains("scBono")) {

            cbSBono.setChecked(true);
        }
        if (shortcutsViews[0].contains("scVoz")) {

            cbSVoz.setChecked(true);
        }
        if (shortcutsViews[0].contains("scSMS")) {

            cbSSMS.setChecked(true);
        }

        cbSBono.setOnCheckedChangeListener((v, isChecked) -> {

            if (isChecked) {

                if (!shortcutsViews[0].contains("scBono")) {

                    shortcutsViews[0] = shortcutsViews[0] + "scBono";
                }
            } else {

                shortcutsViews[0] = shortcutsViews[0].replace("scBono", "");
            }

            // Saving must happen before recreateShorcut, because that method re-reads the stored
            // string rather than using this local copy.
            PreferenceManager.saveViewShorcuts(getContext(), shortcutsViews[0]);
            recreateShorcut();
        });

        cbSVoz.setOnCheckedChangeListener((v, isChecked) -> {

            if (isChecked) {

                if (!shortcutsViews[0].contains("scVoz")) {

                    shortcutsViews[0] = shortcutsViews[0] + "scVoz";
                }
            } else {

                shortcutsViews[0] = shortcutsViews[0].replace("scVoz", "");
            }

            PreferenceManager.saveViewShorcuts(getContext(), shortcutsViews[0]);
            recreateShorcut();
        });

        cbSSMS.setOnCheckedChangeListener((v, isChecked) -> {

            if (isChecked) {

                if (!shortcutsViews[0].contains("scSMS")) {

                    shortcutsViews[0] = shortcutsViews[0] + "scSMS";
                }
            } else {

                shortcutsViews[0] = shortcutsViews[0].replace("scSMS", "");
            }

            PreferenceManager.saveViewShorcuts(getContext(), shortcutsViews[0]);
            recreateShorcut();
        });

        sharedPref = android.preference.PreferenceManager.getDefaultSharedPreferences(getContext());

        // Lilac is the fallback when no theme has been stored yet; requireNonNull only matters if
        // a null value was stored under the key.
        String currenTheme = Objects.requireNonNull(sharedPref.getString("current_theme", "Lilac"));

        RadioButton radioButton;
        // Maps the stored theme name to its radio button; for example, "Teal" ticks
        // radioButtonTea. Any unrecognised name falls back to the Lilac button, the same as the
        // default.
        switch (currenTheme) {

            case "Lilac":
                radioButton = view.findViewById(R.id.radioButtonDef);
                break;
            case "Mint":
                radioButton = view.findViewById(R.id.radioButtonVer);
                break;
            case "Red":
                radioButton = view.findViewById(R.id.radioButtonRoj);
                break;
            case "Pink":
                radioButton = view.findViewById(R.id.radioButtonRos);
                break;
            case "DeepPurple":
                radioButton = view.findViewById(R.id.radioButtonPur);
                break;
            case "BlueDark":
                radioButton = view.findViewById(R.id.radioButtonAzulDark);
                break;
            case "Blue":
                radioButton = view.findViewById(R.id.radioButtonAzu);
                break;
            case "Cyan":
                radioButton = view.findViewById(R.id.radioButtonCia);
                break;
            case "Teal":
                radioButton = view.findViewById(R.id.radioButtonTea);
                break;
            case "Amber":
                radioButton = view.findViewById(R.id.radioButtonAmb);
                break;
            case "DeepOrange":
                radioButton = view.findViewById(R.id.radioButtonNar);
                break;
            case "Brown":
                radioButton = view.findViewById(R.id.radioButtonMar);
                break;
            case "BlueGrey":
                radioButton = view.findViewById(R.id.radioButtonAzuG);
                break;
            case "Black":
                radioButton = view.findViewById(R.id.radioButtonBlack);
                break;
            default:

                radioButton = view.findViewById(R.id.radioButtonDef);
                break;
        }
        // The button is checked before the group listener is attached, so restoring the selection
        // does not store the theme again and recreate the activity in a loop.
        radioButton.setChecked(true);

        RadioGroup rgSelectTheme = view.findViewById(R.id.rgSelectTheme);

        // Each branch stores the name that the switch above maps back to the same button, then
        // recreates the activity so the rebuilt views use the new theme. The names here and in the
        // switch must stay in step. An id with no branch changes nothing.
        rgSelectTheme.setOnCheckedChangeListener((RadioGroup group, int checkedId) -> {

            if (checkedId == R.id.radioButtonDef) {

                sharedPref.edit().putString("current_theme", "Lilac").apply();
                requireActivity().recreate();
            } else if (checkedId == R.id.radioButtonVer) {

                sharedPref.edit().putString("current_theme", "Mint").apply();
                requireActivity().recreate();
            } else if (checkedId == R.id.radioButtonRoj) {

                sharedPref.edit().putString("current_theme", "Red").apply();
                requireActivity().recreate();
            } else if (checkedId == R.id.radioButtonRos) {

                sharedPref.edit().putString("current_theme", "Pink").apply();
                requireActivity().recreate();
            } else if (checkedId == R.id.radioButtonPur) {

                sharedPref.edit().putString("current_theme", "DeepPurple").apply();
                requireActivity().recreate();
            } else if (checkedId == R.id.radioButtonAzulDark) {

                sharedPref.edit().putString("current_theme", "BlueDark").apply();
                requireActivity().recreate();
            } else if (checkedId == R.id.radioButtonAzu) {

                sharedPref.edit().putString("current_theme", "Blue").apply();
                requireActivity().recreate();
            } else if (checkedId == R.id.radioButtonCia) {

                sharedPref.edit().putString("current_theme", "Cyan").apply();
                requireActivity().recreate();
            } else if (checkedId == R.id.radioButtonTea) {

                sharedPref.edit().putString("current_theme", "Teal").apply();
                requireActivity().recreate();
            } else if (checkedId == R.id.radioButtonAmb) {

                sharedPref.edit().putString("current_theme", "Amber").apply();
                requireActivity().recreate();
            } else if (checkedId == R.id.radioButtonNar) {

                sharedPref.edit().putString("current_theme", "DeepOrange").apply();
                requireActivity().recreate();
            } else if (checkedId == R.id.radioButtonMar) {

                sharedPref.edit().putString("current_theme", "Brown").apply();
                requireActivity().recreate();
            } else if (checkedId == R.id.radioButtonAzuG) {

                sharedPref.edit().putString("current_theme", "BlueGrey").apply();
                requireActivity().recreate();
            } else if (checkedId == R.id.radioButtonBlack) {

                sharedPref.edit().putString("current_theme", "Black").apply();
                requireActivity().recreate();
            }
        });

        Switch swNightMode = view.findViewById(R.id.swNightMode);

        // The stored value is set before the listener is attached, so showing it causes no
        // recreate.
        swNightMode.setChecked(PreferenceManager.readDarkDay(getContext()));

        swNightMode.setOnCheckedChangeListener((buttonView, isChecked) -> {

            PreferenceManager.saveDarkDay(getContext(), isChecked);
            // Recreates the activity so the new mode applies, then shows the restartApp message.
            requireActivity().recreate();
            Toast.makeText(getContext(), R.string.restartApp, Toast.LENGTH_LONG).show();
        });

        boolean isAutoNight = PreferenceManager.readAutoNight(getContext());

        Switch swNightModeAutomatic = view.findViewById(R.id.swNightModeAutomatic);
        swNightModeAutomatic.setChecked(isAutoNight);

        swNightModeAutomatic.setOnCheckedChangeListener((v, isChecked) -> {

            // Writes the same value to both the automatic flag and the manual dark setting. Unlike
            // the manual switch, this neither recreates the activity nor updates swNightMode on
            // screen.
            PreferenceManager.saveAutoNight(getContext(), isChecked);
            PreferenceManager.saveDarkDay(getContext(), isChecked);
        });

        return view;
    }

    /**
     * Rebuilds the dynamic launcher shortcuts from the saved selection. It first removes all
     * existing dynamic shortcuts, then pushes one shortcut for each selected name, using fixed ids
     * id3, id4 and id5. For example, a saved "scSMSscBono" yields shortcuts id3 and id5.
     */
    private void recreateShorcut() {

        String[] shortcutsViews = {PreferenceManager.readViewShorcuts(requireContext())};
        // Every shortcut opens MainActivity; only the action set on this shared Intent differs
        // between them.
        Intent intent = new Intent(requireContext(), MainActivity.class);
        // Removing everything first is what makes unchecked entries disappear, since only the
        // still-selected ones are pushed back.
        ShortcutManagerCompat.removeAllDynamicShortcuts(requireContext());

        if (shortcutsViews[0].contains("scBono")) {

            // The action is what tells MainActivity which shortcut was used, so it must match
            // whatever that activity checks.
            intent.setAction("ussdBono3");
            ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(requireContext(), "id3")
                    .setShortLabel("Bono")
                    .setLongLabel("Consulta Bono")
                    .setIcon(IconCompat.createWithResource(requireContext(), R.drawable.ic_baseline_stars_24))
                    .setIntent(intent)
                    .build();

            ShortcutManagerCompat.pushDynamicShortcut(requireContext(), shortcut);
        }

        if (shortcutsViews[0].contains("scVoz")) {

            intent.setAction("ussdVoz4");
            ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(requireContext(), "id4")
                    .setShortLabel("Voz")
                    .setLongLabel("Consulta Voz")
                    .setIcon(IconCompat.createWithResource(requireContext(), R.drawable.ic_baseline_keyboard_voice_24))
                    .setIntent(intent)
                    .build();
            ShortcutManagerCompat.pushDynamicShortcut(requireContext(), shortcut);
        }

        if (shortcutsViews[0].contains("scSMS")) {

            intent.setAction("ussdSMS5");
            ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(requireContext(), "id5")
                    .setShortLabel("SMS")
                    .setLongLabel("Consulta SMS")
                    .setIcon(IconCompat.createWithResource(requireContext(), R.drawable.ic_noun_sms))
                    .setIntent(intent)
                    .build();
            ShortcutManagerCompat.pushDynamicShortcut(requireContext(), shortcut);
        }
    }

    /**
     * Opens a 24-hour picker preset to the current clock time, not to the saved start. The chosen
     * time is stored, and the button label is then refreshed from storage.
     */
    private void showTimePickerDialogStartNigth() {

        Calendar cal = Calendar.getInstance();

        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);

        TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {

                // Stored as hour:minute without zero padding; for example, 7 and 5 become "7:5".
                // Any reader must accept unpadded parts.
                PreferenceManager.saveHourNigthS(requireContext(), selectedHour+":"+selectedMinute);
                btnInicioNoche.setText("Inicio: " + PreferenceManager.readHourNigthS(getContext()));
            }
        };

        // The final true selects 24-hour mode, so selectedHour runs from 0 to 23.
        TimePickerDialog timePicker = new TimePickerDialog(requireContext(), timePickerListener, hour, minute, true);

        timePicker.show();
    }

    /**
     * Same flow as the start picker, but it saves and shows the end time.
     */
    private void showTimePickerDialogEndNigth() {

        Calendar cal = Calendar.getInstance();

        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);

        TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {

                // Uses the same unpadded hour:minute format as the start time, so 23 and 0 are
                // saved as "23:0".
                PreferenceManager.saveHourNigthE(requireContext(), selectedHour+":"+selectedMinute);
                btnFinNoche.setText("Fin: " + PreferenceManager.readHourNigthE(getContext()));
            }
        };

        TimePickerDialog timePicker = new TimePickerDialog(requireContext(), timePickerListener, hour, minute, true);

        timePicker.show();
    }
}
