/*
 * Shows a scrolling list of event sponsors, each row built from a name and a logo, and opens that
 * sponsor's web address in a browser app when its row is tapped. onCreate fills three parallel
 * arrays in the same order: names, links and logo resource ids. It passes the names and logos to
 * CustomSponsorList and keeps the links in a field so the row click listener can look up an
 * address by row position. A loader started in onCreate is stopped in onResume, and the back key
 * leads to TrackActivity with a slide animation.
 */
package com.solsalin.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solsalin.R;
import com.solsalin.components.CustomSponsorList;
import com.solsalin.components.MenuDialog;
import com.solsalin.shared.Utility;

/*
 * 
 * Questa attività espone un elenco di sponsor che hanno contribuito all'evento. 
 * Per ogni sponsor è presente un link ad un indirizzo web. 
 * 
 * 
 */
public class SponsorActivity extends GenericActivity {

    /**
     * Header image of the menu button; goToMenu applies the press effect to it, so it must be
     * looked up in onCreate before any click can arrive.
     */
    private ImageView buttonRight;
    /**
     * List of sponsor rows; its adapter and click listener are both set once in onCreate.
     */
    private ListView listview;
    /**
     * Title text; it is restyled and upper-cased once in onCreate.
     */
    private TextView titolo;
    /**
     * Sponsor addresses in the same order as the names shown by the adapter. It is a field, not a
     * local, because the click listener reads it long after onCreate returns. It needs at least as
     * many entries as there are names, or tapping a late row fails on the array index.
     */
    String[] links;

    /**
     * Builds the whole screen in one pass: layout, loader, the three sponsor arrays, view lookups,
     * title styling, adapter and click handling.
     */
    @Override
    public void onCreate( Bundle savedInstanceState ) {

        super.onCreate( savedInstanceState );

        /*
         * Impostiamo il layout creato e gli elementi da visualizzare sullo schermo
         */
        setContentView( R.layout.activity_sponsor );
        
        // The loader starts before the long arrays and the adapter are built. It stays visible
        // until onResume stops it, which Android calls after onCreate and onStart.
        startLoader();

        /*
         * Elenco dei nomi degli sponsor mostrati a schermo
         */
        String[] names = {
        		  "Cambodian Children’s Fund (CCF)",
                  "Regione Sardegna",
                  "Ubiquity",
                  "UbiquityLab",
                  "Dario Neri Veleria",
                  "Akran",
                  "Bain & Company",
                  "Veneziani Yachting",
                  "Future Fibres",
                  "Velamania",
        		  "Bamar",
        		  "Raymarine",
        		  "Gruppo Grendi",
        		  "EYE Sport",
        		  "Gallo Lino",
        		  "Rinaldi Marco",
        		  "Seasmart",
        		  "Termomeccanica Energia Srl",
        		  "Lombardini Marine",
        		  "Navionics",
        		  "EWOL",
        		  "Nanoprom",
        		  "Cresci",
        		  "Riba Composites",
        		  "Faps",
        		  "Contender Sailcloth",
        		  "Abordo Group",
        		  "Osmosea",
        		  "Navimeteo",
        		  "Diana Canoe",
        		  "Safety World",
        		  "Ultraflex Group",
        		  "EFOY",
        		  "UVAI",
        		  "PROtect tapes",
        		  "Solimar Marine Equipment",
        		  "Neon Europa",
        		  "KiwiProps",
        		  "Masnata Chimici",
        		  "MOBY Divisione Rimorchiatori",
                  "UBIMAIOR ITALIA",
                  "Acentro",
                  "Riviera Genova",
                  "Porto di Cagliari",
                  "Lo Stato Maggiore della Marina Militare Italiana",
                  "Guidone dello Sport Velico dell Marina Militare Italiana",
                  "Yacht Club Italiano",
                  "Yacht Club Cagliari",
                  "Federazione Italiana Vela",
                  "Società Canottieri Ichnusa",
                  "Ferrari Gym",
                  "Felci Yacht Design",
                  "Osculati",
                  "Enervit"};


        /*
         * Elenco dei link degli sponsor: per ogni elemento della lista "names", esiste un link nell'ordine corrispondente 
         */
        links = new String[]{
        		        "https://www.cambodianchildrensfund.org/dario",
        		        "http://www.regione.sardegna.it/",
                        "http://www.ubiquity.it/",
                        "http://www.ubiquitylab.it/",
                        "http://www.veleriadarioneri.example/",
                        "http://akran.it/",
                        "http://www.bain.it/",
                        "http://www.venezianiyacht.it/",
                        "http://www.futurefibres.com/",
                        "http://www.velamania.it/",
        		        "http://www.bamar.it/",
        		        "http://www.raymarine.it/",
        		        "http://www.grendi.it/",
        		        "http://www.eyesportwear.com/",
        		        "http://www.linogallosrl.example/",
        		        "http://www.rinaldimarco.example/",
        		        "http://www.seasmart.it/",
        		        "http://www.termomeccanica.info/",
        		        "http://www.lombardinimarine.it/",
        		        "http://www.navionics.com/",
        		        "http://www.ewoltech.it/",
        		        "http://www.nanoprom.it/",
        		        "http://www.cresciweb.it/",
        		        "http://www.ribacomposites.it/",
        		        "http://www.fapsteam.it/",
        		        "http://contendersailcloth.com/",
        		        "http://www.abordogroup.com/",
        		        "http://www.osmosea.it/",
        		        "http://www.navimeteo.com/",
        		        "http://www.dianacanoe.it/",
        		        "http://www.safetyworld.it/",
        		        "http://www.ultraflexgroup.com/",
        		        "http://www.efoy-comfort.com/",
        		        "http://www.uvai.it/",
        		        "http://www.ugoferri.example/",
        		        "http://www.solimar.it/it/",
        		        "http://www.neoneuropa.net/",
        		        "http://www.kiwiprops.co.nz/",
        		        "http://www.download-masnata.com/",
        		        "http://www.rimorchiatorisardi.it/",
                        "http://www.ubimaioritalia.com/",
                        "http://www.gruppoacentro.it/",
                        "http://www.rivieragenova.it/",
                        "http://www.porto.cagliari.it/",          
                        "http://www.marina.difesa.it/",
                        "http://www.marina.difesa.it/",
                        "http://www.yachtclubitaliano.it/",
                        "http://www.yachtclubcagliari.it/",
                        "http://www.federvela.it/",
                        "http://www.canottierichnusa.it/",
                        "http://www.ferrarigym.net/",
                        "http://www.felciyachts.com/",
                        "http://www.osculati.com/",
                        "http://www.enervit.com/"};


        /*
         * Indicazione delle risorse grafiche utilizzate
         */
        Integer[] imageId = {
        		R.drawable.ccf,
                R.drawable.regione_sardegna,
        		R.drawable.ubiquity,
        		R.drawable.ubiquitylab,
        		R.drawable.andrea_mura_veleria,
        		R.drawable.akran,
        		R.drawable.brain_company,
        		R.drawable.veneziani,
        		R.drawable.future_fibres,
        		R.drawable.vela_mania,
                R.drawable.bamar,
                R.drawable.raymarine,
                R.drawable.gruppograndi,
                R.drawable.eyesport,
                R.drawable.agueci_francesco,
                R.drawable.santicchia_paolo,
                R.drawable.seasmart,
                R.drawable.termomeccanica_energia,
                R.drawable.lombardini_marine,
                R.drawable.navionics,
                R.drawable.ewol,
                R.drawable.nanoprom,
                R.drawable.cresci,
                R.drawable.riba_composites,
                R.drawable.faps,
                R.drawable.contender,
                R.drawable.abordo_group,
                R.drawable.osmosea,
                R.drawable.navimeteo,
                R.drawable.diana_canoe,
                R.drawable.safety_world,
                R.drawable.uflex,
                R.drawable.efoy,
                R.drawable.uvai,
                R.drawable.protect_tapes,
                R.drawable.solimar,
                R.drawable.neon_europa,
                R.drawable.kiwiprops,
                R.drawable.masnatachimici,
                R.drawable.moby,
                R.drawable.ubi_maior,
                R.drawable.acentro,
                R.drawable.riviera_genova,
                R.drawable.porto_cagliari,
                R.drawable.marinamilitare,
                R.drawable.guidonesportvelico,
                R.drawable.yci,
                R.drawable.yatchclubcagliari,
                R.drawable.fiv,
                R.drawable.societacanottieriichnusa,
                R.drawable.ferrarigym,
                R.drawable.felciyatchclub,
                R.drawable.osculati,
                R.drawable.enervit
        };

        /*
         * Recupero l'immagine del bottone che permette il recupero del menu principale
         */
        buttonRight = (ImageView) findViewById( R.id.buttonRight );

        /*
         * Recupero il titolo e la lista da visualizzare a schermo
         */
        titolo = (TextView) findViewById( R.id.titolo_sponsors );
        // The id must exist in activity_sponsor, because the adapter and listener calls below use
        // the result without a null check.
        listview = (ListView) findViewById( R.id.listview );

        // Sets the shared Lato Regular typeface from Utility on the title.
        titolo.setTypeface( Utility.getLatoRegular( this ) );
        // Upper-cases the title text taken from the layout. With no Locale given, toUpperCase
        // follows the device's default locale, so some languages can map letters differently.
        titolo.setText( titolo.getText().toString().toUpperCase() );

        /*
         * Costruisco la lista di risultati applicando un adapter che implementa gli indirizzi da
         * aprire al click
         */

        CustomSponsorList adapter = new
                CustomSponsorList( this, names, imageId );
        // The adapter receives only names and logos, so each row index is the same index into
        // names, imageId and links.
        listview.setAdapter( adapter );
        listview.setOnItemClickListener( new AdapterView.OnItemClickListener() {

            // position is the tapped row's index in the adapter, counted from zero. For example,
            // the third row gives 2, so it opens links[2], the Ubiquity address.
            @Override
            public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {

                // Uri.parse does no validation; a malformed entry in links only shows up when the
                // view intent is resolved.
                Uri sponsorLink = Uri.parse( links[position] );
	    		// ACTION_VIEW with an http or https Uri lets the system choose an installed app
	    		// able to show the page, usually a browser.
	    		Intent launchBrowser = new Intent(Intent.ACTION_VIEW, sponsorLink);
	    		// The browser opens on top of this screen, so coming back from it resumes this
	    		// activity and runs onResume again.
	    		startActivity(launchBrowser);
            }
        } );

       
    }

    /*
     * Permette di spegnere il loader quando la View è stata creata
     */
    @Override
    protected void onResume()
    {
        // The superclass call must come first for Android's lifecycle checks; stopLoader runs
        // after it.
        super.onResume();
    	// Hides the loader started in onCreate. This also runs on every later resume, for example
    	// when returning from a sponsor's web page.
    	stopLoader();
    }

    /*
     * Recupero il menu principale al click
     */
    public void goToMenu( View v ) {
        // Runs Utility's press effect on the header button before the dialog opens. The View
        // argument is not used.
        Utility.buttonEffect( buttonRight );
        // The main menu is built by MenuDialog with this activity as its owner.
        MenuDialog.createDialog( this );
    }


    /*
     * Torno alla schermata precedente al click del tasto BACK
     */
    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event ) {

        // Only the back key gets custom handling; every other key passes straight to the
        // superclass.
        if ( keyCode == KeyEvent.KEYCODE_BACK ) {
            // Runs the inherited back handling first, then starts TrackActivity as a new screen,
            // so back from here always leads to the tracking page.
            super.onBackPressed();
            Intent i = new Intent( this, TrackActivity.class );
            startActivity( i );
            // The slide animation has to be requested right after startActivity so it applies to
            // this transition.
            overridePendingTransition( R.anim.slide_in_right, R.anim.slide_out_right );
        }

        // The back key also reaches the default key handling here, because the method returns the
        // superclass result in every case.
        return super.onKeyDown( keyCode, event );
    }
}
