package me.dm7.barcodescanner.zxing;

public final class R {

    public static final class attr {
        public static int borderAlpha = 2130968700;
        public static int borderColor = 2130968701;
        public static int borderLength = 2130968702;
        public static int borderWidth = 2130968705;
        public static int cornerRadius = 2130968988;
        public static int finderOffset = 2130969158;
        public static int laserColor = 2130969349;
        public static int laserEnabled = 2130969350;
        public static int maskColor = 2130969458;
        public static int roundedCorner = 2130969726;
        public static int shouldScaleToFill = 2130969787;
        public static int squaredFinder = 2130969842;

        private attr() {
        }
    }

    public static final class color {
        public static int viewfinder_border = 2131100841;
        public static int viewfinder_laser = 2131100842;
        public static int viewfinder_mask = 2131100843;

        private color() {
        }
    }

    public static final class integer {
        public static int viewfinder_border_length = 2131427405;
        public static int viewfinder_border_width = 2131427406;

        private integer() {
        }
    }

    public static final class styleable {
        public static int BarcodeScannerView_borderAlpha = 0;
        public static int BarcodeScannerView_borderColor = 1;
        public static int BarcodeScannerView_borderLength = 2;
        public static int BarcodeScannerView_borderWidth = 3;
        public static int BarcodeScannerView_cornerRadius = 4;
        public static int BarcodeScannerView_finderOffset = 5;
        public static int BarcodeScannerView_laserColor = 6;
        public static int BarcodeScannerView_laserEnabled = 7;
        public static int BarcodeScannerView_maskColor = 8;
        public static int BarcodeScannerView_roundedCorner = 9;
        public static int BarcodeScannerView_shouldScaleToFill = 10;
        public static int BarcodeScannerView_squaredFinder = 11;
        public static int[] BarcodeScannerView = {2130968700, 2130968701, 2130968702, 2130968705, 2130968988, 2130969158, 2130969349, 2130969350, 2130969458, 2130969726, 2130969787, 2130969842};

        private styleable() {
        }
    }

    private R() {
    }
}
