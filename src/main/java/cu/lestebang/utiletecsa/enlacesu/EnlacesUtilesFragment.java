/*
 * Shows a scrollable list of web sites with short descriptions and opens the chosen one in a
 * browser. onCreateView builds the entries and hands them to a RecyclerView adapter along with two
 * listeners. The tap listener looks up the entry at the clicked position and passes its title,
 * which holds a bare host name, to the browser launcher. The launcher adds a scheme and shows a
 * toast instead when no app can open the link. A separate path dials a number through the dual-SIM
 * helper once the phone-call permission check passes, and requests that permission otherwise.
 */
package cu.lestebang.utiletecsa.enlacesu;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.enlacesu.enlacesUt.DataEU;
import cu.lestebang.utiletecsa.enlacesu.enlacesUt.Recycler_View_AdapterEU;
import cu.lestebang.utiletecsa.util.Util;
import cu.lestebang.utiletecsa.util.dualSIM.MainSIM;

import java.util.ArrayList;
import java.util.List;

public class EnlacesUtilesFragment extends Fragment {

    /**
     * Helper used by call() to check the phone-call permission before dialling.
     */
    private final Util util = new Util();

    /**
     * The framework recreates fragments through a public no-argument constructor, so this one must
     * stay even though it does nothing.
     */
    public EnlacesUtilesFragment() {
        // Required empty public constructor
    }

    /**
     * Inflates fragment_enlaces_utiles with attachToRoot false because the fragment manager
     * attaches the returned view itself. The list is rebuilt on every call, so each recreated view
     * starts again from the fixed entries in fill_with_data.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_enlaces_utiles, container, false);

        // Kept in a final local because both listener lambdas capture it. The tap handler indexes
        // it with the adapter position, so it must be the same list instance the adapter displays,
        // or positions would point at other entries. The long-press listener passed below has an
        // empty body, and the adapter still reports the long press as handled, so long presses do
        // nothing.
        final List<DataEU> list = fill_with_data();
        // Get a reference to the RecyclerView
        RecyclerView my_recycler_view = view.findViewById(R.id.recyclerviewEU);
        // Create an instance of the Adapter and pass the list of DataEU objects and listeners
        Recycler_View_AdapterEU adapter = new Recycler_View_AdapterEU(list, requireActivity().getApplicationContext(),
                (view1, position) -> clickSU(list.get(position).getID(), list.get(position).getTitle()),
                (view12, position) -> {
                });

        // Set the adapter
        my_recycler_view.setAdapter(adapter);


        // Set the layout manager
        my_recycler_view.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));


        return view;
    }

    /**
     * The first argument receives the entry's ID and is never read. Only the title string reaches
     * openWeb, so the page opened depends only on the clicked row's title and not on ID values,
     * which repeat within the list.
     */
    private void clickSU(long position, String address) {

        openWeb(address);
    }

    private void openWeb(String enlace) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://" + enlace));
        // resolveActivity returns null when no installed activity can handle the VIEW intent.
        // Checking first avoids the ActivityNotFoundException that startActivity would throw in
        // that case and shows the no-browser message instead.
        if (intent.resolveActivity(requireContext().getPackageManager()) != null) {
            startActivity(intent);
        } else {
            Toast.makeText(getContext(), R.string.helpContFrgErrorNotBrowser, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the entries in display order. Each DataEU takes an ID, the host name that is both
     * shown as the title and later opened, and a description that may span several lines through
     * embedded newline characters. The returned ArrayList is mutable, which the adapter's insert
     * and remove methods need because they change this same list.
     */
    private List<DataEU> fill_with_data() {

        List<DataEU> dataSU = new ArrayList<>();

        dataSU.add(new DataEU(0, "www.cubarte.cult.cu", "Cuenta con un Repositorio de información de la cultura cubana (se almacenan películas, imágenes, audio, texto, libros, etc.)\n" +
                "El usuario interesado lo podrá visualizar en tiempo real y descargar."));
        dataSU.add(new DataEU(1, "www.lapapeleta.cult.cu", "Información sobre la cartelera cultural del país."));
        dataSU.add(new DataEU(2, "www.bellasartes.cult.cu", "Sitio de promoción del Museo Nacional de Bellas Artes."));
        dataSU.add(new DataEU(3, "www.sitiosculturales.cult.cu", "Directorio web de la cultura cubana:\n" +
                "Portal Cubarte\n" +
                "Cartelera “La papeleta”\n" +
                "Sitios de interés\n" +
                "Para descargar\n" +
                "Publicaciones digitales\n" +
                "Portales temáticos\n" +
                "Portales territoriales"));
        dataSU.add(new DataEU(4, "www.premioslucas.icrt.cu", "Portal del video clip cubano."));
        dataSU.add(new DataEU(5, "www.cubacine.cult.cu", "Portal del cine cubano. ICAIC (Instituto Cubano de Arte e Industria Cinematográfica)"));
        dataSU.add(new DataEU(6, "www.casa.cult.cu", "Divulga e informa todos los contenidos de la Casa de las Américas en sus diferentes áreas de trabajo y proyecciones."));
        dataSU.add(new DataEU(7, "www.tvcubana.icrt.cu", "Portal de la TV Cubana. Cartelera de los canales de televisión"));
        dataSU.add(new DataEU(8, "www.mujeres.co.cu", "Divulga temáticas relacionadas con el papel de la mujer en la defensa de la Revolución. También aborda las complejidades del proceso de transformación de roles, estereotipos y juicios de valor signado por la cultura tradicional, y contribuye a la formación de la mujer. "));
        dataSU.add(new DataEU(9, "www.juventudtecnica.cu", "Publicación cubana sobre el quehacer de los jóvenes y el desarrollo de la ciencia, la tecnología y el medio ambiente.  "));
        dataSU.add(new DataEU(10, "www.videojuego.cu", "Portal de videojuegos cubanos desarrollado por los Estudios de Animación ICAIC y la Universidad de la Ciencias Informáticas (UCI). "));
        dataSU.add(new DataEU(11, "www.fac.cu", "Sitio de la Fábrica de Arte Cubano donde podrá conocer su programación y otras informaciones."));
        dataSU.add(new DataEU(12, "www.jit.cu", "Actualidad del deporte cubano."));
        dataSU.add(new DataEU(13, "www.circonacionaldecuba.cu", "Programación, eventos y otras informaciones sobre el Circo Nacional de Cuba."));
        dataSU.add(new DataEU(14, "www.somosjovenes.cu", "Revista digital con informaciones de interés para la juventud cubana."));
        dataSU.add(new DataEU(15, "www.cubadebate.cu", "Información diaria y debate sobre temas de interés del país.\n" +
                "Es el sitio donde enterarse de las noticias de actualidad en Cuba. "));


        dataSU.add(new DataEU(16, "www.granma.cu", "Principal diario del país.\n" +
                "Promueve la obra de la Revolución y sus principios, las conquistas alcanzadas por nuestro pueblo y la integridad y cohesión de todo nuestro pueblo junto al Partido y a Fidel. "));
        dataSU.add(new DataEU(17, "www.juventudrebelde.cu", "Diario de la juventud cubana que igual interesa a los demás. "));
        dataSU.add(new DataEU(18, "www.trabajadores.cu", "Diario de la CTC con informaciones del sector laboral y otras noticias de interés general. "));
        dataSU.add(new DataEU(19, "www.cubasi.cu", "Portal Cuba sí con informaciones de Cuba y el mundo "));
        dataSU.add(new DataEU(20, "www.prensa-latina.cu", "Agencia informativa latinoamericana "));
        dataSU.add(new DataEU(21, "www.etecsa.cu", "Informaciones de sus productos y servicios, así como las ofertas o promociones que existan en ese momento. "));
        dataSU.add(new DataEU(22, "www.pamarillas.cu", "Directorio telefónico donde podrá encontrar información comercial, clasificada por categorías de productos y servicios."));
        dataSU.add(new DataEU(23, "www.redcuba.cu", "Es una plataforma que integra los servicios web disponibles en la red cubana.\n" +
                "Facilita la búsqueda de contenidos en varios formatos digitales (páginas web, imágenes y documentos) "));
        dataSU.add(new DataEU(24, "www.aduana.gob.cu", "Mantiene informados a los usuarios acerca de las disposiciones y procedimientos vigentes de la ADUANA y los cambios que puedan surgir."));
        dataSU.add(new DataEU(25, "www.correos.cu", "Información sobre las oficinas de correos, sus códigos postales y los servicios de su organización."));
        dataSU.add(new DataEU(26, "www.segurmatica.cu", "Descargar Antivirus y actualizaciones. "));
        // The ID here repeats an earlier value and breaks the ascending sequence; row order comes
        // from the order of these add calls, not from the IDs.
        dataSU.add(new DataEU(10, "www.ofertas.cu", "Clasificados en Cuba\n" +
                "Pueden publicar su publicidad (ventas, compras y rentas) "));
        dataSU.add(new DataEU(27, "www.andariego.cu", "Navegador cubano  de  Mapas y  gestor de Destinos. "));
        dataSU.add(new DataEU(28, "www.bc.gob.cu", "Información bancaria de gran utilidad para la población cubana: Tipos de cambios oficiales, nuevas denominaciones de billetes y monedas para la identificación de las medidas de seguridad, legislación bancaria, sistema bancario y política monetaria."));
        dataSU.add(new DataEU(29, "www.entumovil.cu", "Brinda una gama de servicios de valor agregado mediante SMS y aplicaciones para móviles. "));
        dataSU.add(new DataEU(30, "www.cubahora.cu", "Primera revista digital con temas de la actualidad nacional e internacional."));
        dataSU.add(new DataEU(31, "www.insmet.cu", "Información meteorológica y climática sobre el estado y comportamiento futuro de la atmósfera. "));
        dataSU.add(new DataEU(32, "www.cubaeduca.cu", " Programa completo de las asignaturas, desde el primer hasta el duodécimo grado, incluyendo la preparación para las pruebas de ingreso.\n" +
                "Es una opción de búsqueda, de facilitación del proceso de enseñanza – aprendizaje. "));
        dataSU.add(new DataEU(33, "www.repasador.cubaeduca.cu", "Servicio atendido por profesionales de la educación, que responderán y ayudarán a resolver tareas a los estudiantes que lo necesiten de las asignaturas fundamentales de nuestra enseñanza. "));
        dataSU.add(new DataEU(34, "www.ecured.cu", "Su principal contribución es la digitalización de varios documentos e información de temas históricos, culturales y artísticos, tanto de interés global como local.\n" +
                "En el sitio está disponible para descargar EcuRed Portátil y EcuMóvil (versión portable para los teléfonos móviles con sistema Android que funciona sin conexión a Internet) "));
        dataSU.add(new DataEU(35, "www.infomed.sld.cu", "Dirigido a los profesionales de la salud pues cuenta con información relacionada con esta temática. "));
        dataSU.add(new DataEU(36, "www.medioambiente.cu", "Propicia una mayor difusión  de la información ambiental cubana y a la vez, muestra los logros del país en este importante tema. "));
        dataSU.add(new DataEU(37, "www.redciencia.cu", "Ofrece contenidos y servicios de información concebidos como un espacio de colaboración e interacción con instituciones, científicos y otros profesionales de Cuba y el resto del mundo, así como lectores en general interesados en estos temas, entre los que se destacan algunos de renovada importancia como: Ornitología, Energía, Ciencias Sociales, Ciencias Meteorológicas, entre otros."));
        dataSU.add(new DataEU(38, "www.eduniv.mes.edu.cu", "Repositorio institucional del Ministerio de Educación Superior (MES).\n" +
                "Contiene libros publicados por la Editorial Universitaria, tesis de doctorado aprobadas por la Comisión Nacional de Grados Científicos de Cuba, artículos y revistas."));
        dataSU.add(new DataEU(38, "www.uci.cu", "Portal de la Universidad de Ciencias Informáticas."));


        return dataSU;
    }

    /**
     * Takes a phone number string, named position, and dials it only when util.PermissionUECall
     * returns true. Otherwise it requests the permission and places no call, so the call has to be
     * started again after the user grants it.
     */
    private void call(String position) {
        if (util.PermissionUECall(getContext())) {
            // For example, the string 555123 becomes the URI tel:555123, which MainSIM.makeCall
            // receives together with the context.
            String temporalPosition = "tel:" + position;

            Uri uriPosition = Uri.parse(temporalPosition);
            MainSIM.makeCall(uriPosition, getContext());

        } else {
            SolicitarPermisoUECall();
        }

    }

    private void SolicitarPermisoUECall() {
        // Requests CALL_PHONE through the host activity with request code 1, so the grant result
        // goes to the activity's onRequestPermissionsResult with that code rather than to this
        // fragment.
        ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.CALL_PHONE}, 1);
    }
}
