package com.appnext.base.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.appnext.base.a.b.c;
import com.appnext.base.b.d;
import com.appnext.base.b.e;
import com.appnext.base.b.i;
import com.appnext.base.b.k;
import com.appnext.core.g;
import com.google.android.gms.location.ActivityRecognitionResult;

import java.util.ArrayList;

import unnamed.LocalBroadcaster;

/**
 * Intent service that performs the operation it was given.
 */
public class OperationService extends IntentService {

    // Constants
    public final static String TAG = OperationService.class.getSimpleName();

    // C'tor
    public OperationService () {
        // The name given to super becomes the name of the IntentService worker thread.
        super( OperationService.class.getName() );
    }

    /**
     * This method indicates if the intent is regarding detected activities.
     * @param intent - Intent.
     * @return True if the intent wants to broadcast detected activities.
     */
    public static boolean b (Intent intent) {
        // Returns true only when the extra under "com.appnext.sdk.DETECTED_ACTIVITIES" holds that
        // same string, compared case-sensitively; a null intent, bundle or extra gives false.
        if( intent == null ) {
            return false;
        }
        final Bundle bundle = intent.getExtras();
        if( bundle == null ) {
            return false;
        }
        final String activities = bundle.getString( "com.appnext.sdk.DETECTED_ACTIVITIES" );
        if( activities == null ) {
            return false;
        }
        return activities.equals( "com.appnext.sdk.DETECTED_ACTIVITIES" );
    }

    /**
     * Performs the operation described by the intent.
     * @param intent - Intent.
     */
    private void c (Intent intent) {
        try {
            i.cG().init( getApplicationContext() );
            d.init( getApplicationContext() );
            com.appnext.base.a.a.a.g( getApplicationContext() );

            if( k.p( getApplicationContext() ) ) {
                i.cG().putBoolean( "lat", true );
                return;
            }

            c foc = null;
            String action = null;
            Bundle extras = null;
            if( intent != null ) {
                final String serData = intent.getStringExtra( "config_data_obj" );
                action = intent.getStringExtra( "action" );
                extras = intent.getExtras();
                e.cz();
                foc = e.av(serData);
            }

            if( foc == null ) {
                return;
            }

            final String operationType = foc.bf();
            if( operationType != null && !operationType.equalsIgnoreCase( "monitoring" ) ) {
                if( "interval".equalsIgnoreCase( foc.bh() ) ) {
                    if( System.currentTimeMillis() - i.cG().getLong( foc.getKey() + "_lastupdate", 0L ) < 4000L ) {
                        return;
                    }
                }
            }

            com.appnext.base.operations.c.bG().a((action == null ? foc.getKey() : action), foc, extras);
        }
        catch( Throwable t ) {
            g.c( t );
        }
    }

    /**
     * Broadcasts the probable activities found in the intent.
     * @param intent - Intent.
     */
    private void d (Intent intent) {
        final ActivityRecognitionResult result = ActivityRecognitionResult.extractResult( intent );
        if( result != null ) {
            final ArrayList<?> activities = (ArrayList<?>)result.getProbableActivities();
            if( activities != null ) {
                Intent broadcastIntent = new Intent( "com.appnext.sdk.ACTIVITIES_BROADCAST_ACTION" );
                broadcastIntent.putExtra( "com.appnext.sdk.ACTIVITIES_EXTRA", activities );
                LocalBroadcaster.getInstance( this ).sendBroadcast( broadcastIntent );
            }
        }
    }

    /**
     * Runs on the IntentService worker thread, one intent at a time. Activity intents are handled
     * first, before any setup and outside the try block.
     */
    @Override
    public void onHandleIntent (Intent intent) {

        // Is this intent regarding detected activities?
        if( b( intent ) ) {
            // extractResult gives null when the intent carries no recognition result; then nothing
            // is broadcast.
            final ActivityRecognitionResult result = ActivityRecognitionResult.extractResult( intent );
            if( result != null ) {
                final ArrayList<?> activities = (ArrayList<?>)result.getProbableActivities();
                if( activities != null ) {
                    // An ArrayList picks the Serializable putExtra overload, so receivers read it
                    // with getSerializableExtra.
                    Intent broadcastIntent = new Intent( "com.appnext.sdk.ACTIVITIES_BROADCAST_ACTION" );
                    broadcastIntent.putExtra( "com.appnext.sdk.ACTIVITIES_EXTRA", activities );
                    LocalBroadcaster.getInstance( this ).sendBroadcast( broadcastIntent );
                }
            }
            // Activity intents never reach the operation path below.
            return;
        }

        // Wrap everything with try-catch to avoid crashes
        try {

            // Preparations
            i.cG().init( getApplicationContext() );
            // The i.cG() init on the line above must stay ahead of the putBoolean and getLong
            // calls below.
            d.init( getApplicationContext() );
            com.appnext.base.a.a.a.g( getApplicationContext() );

            // Should only the "lat" flag be stored?
            if( k.p( getApplicationContext() ) ) {
                // When k.p is true, only the "lat" flag is stored and no operation runs.
                i.cG().putBoolean( "lat", true );
                return;
            }

            // Extract the information from the operation
            c foc = null;
            String action = null;
            Bundle extras = null;
            // A null intent leaves foc null, so the service returns without doing anything.
            if( intent != null ) {
                // Get the serialization object from the intent
                final String serData = intent.getStringExtra( "config_data_obj" );
                action = intent.getStringExtra( "action" );
                extras = intent.getExtras();

                // Init the serialization
                e.cz();

                // Extract the operation object from the intent
                foc = e.av(serData);
            }

            // Init was a success?
            if( foc == null ) {
                // There is nothing to run without an operation object.
                return;
            }

            // Is it too early to perform the operation?
            final String operationType = foc.bf();
            // Only "interval" operations whose type is neither null nor "monitoring" are
            // throttled; both comparisons ignore case. Such an operation is skipped if less than
            // 4000 ms have passed since "<key>_lastupdate". A missing value defaults to 0, so the
            // first run goes ahead. Example: stored 10000, now 13500 gives 3500 < 4000, so it is
            // skipped.
            if( operationType != null && !operationType.equalsIgnoreCase( "monitoring" ) ) {
                if( "interval".equalsIgnoreCase( foc.bh() ) ) {
                    if( System.currentTimeMillis() - i.cG().getLong( foc.getKey() + "_lastupdate", 0L ) < 4000L ) {
                        return;
                    }
                }
            }

            // Perform the operation
            com.appnext.base.operations.c.bG().a((action == null ? foc.getKey() : action), foc, extras);
        }
        catch( Throwable t ) {
            // Every Throwable, Errors included, is passed to g.c and not rethrown.
            g.c( t );
        }
    }
}
