/*
 * Supplies the scanner's own layout to the library's capture flow, which still does the decoding
 * and returns the result.
 */
package com.tortetia.location.terminal.ui;

import com.journeyapps.barcodescanner.CaptureActivity;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.tortetia.location.R;

/**
 * Barcode scanner started by TerminalBindActivity through IntentIntegrator. It is the library's
 * capture screen with CustomViewfinderView as the viewfinder; the result goes back to the caller
 * as the integrator's SCAN_RESULT.
 */
public class ScanActivity extends CaptureActivity {

    @Override
    protected DecoratedBarcodeView initializeContent() {
        setContentView(R.layout.activity_scan);
        // The layout must hold a DecoratedBarcodeView under this id; any other view type there
        // makes the cast throw.
        return (DecoratedBarcodeView) findViewById(R.id.zxing_barcode_scanner);
    }
}
