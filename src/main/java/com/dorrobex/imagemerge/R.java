package com.dorrobex.imagemerge;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static final int llShareContainer = 0x7f070061;
    }

    public static final class layout {
        private layout() {
        }

        public static final int layout_draw_canvas = 0x7f09001d;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 0x7f0b0000;
    }
}
