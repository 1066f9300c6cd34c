/*
 * Describes a complete visual theme as one immutable tree of nested data classes: headers, native
 * headers, typography, buttons, colors, form groups and tabs, with the enums under Property shared
 * across the branches. There is no behaviour beyond what data classes generate, so a theme is
 * built bottom-up, from leaf values to the root Theme, and changed with copy. Colors are held as
 * Int fields marked @HexColor, and sizes as Double fields marked @Dimension.
 */
package com.minolio.ecommerce.gravity.theme

import android.graphics.Paint

/**
 * Suppresses the lint warning for long parameter lists, which this seven-field constructor would
 * otherwise trigger.
 */
@Suppress("LongParameterList")
public data class Theme(
    val headers: Headers,
    val nativeHeaders: NativeHeaders,
    val typography: Typography,
    val button: Button,
    val colors: Color,
    val formgroup: FormGroup,
    val tabs: Tab
) {
    public data class Headers(
        @HexColor val primary: Int,
        @HexColor val secondary: Int,
        @HexColor val tintColor: Int
    )

    public data class NativeHeaders(
        @HexColor val tintColor: Int,
        @HexColor val barTintColor: Int
    )

    /**
     * Has eight scale entries plus a UrlCollection that uses the same eight names, so adding a
     * scale step means adding it in both places.
     */
    public data class Typography(
        val urls: UrlCollection,
        val xlarge2: TypographyScaleEntry,
        val xlarge1: TypographyScaleEntry,
        val large2: TypographyScaleEntry,
        val large1: TypographyScaleEntry,
        val medium1: TypographyScaleEntry,
        val bodyText: TypographyScaleEntry,
        val small: TypographyScaleEntry,
        val xsmall: TypographyScaleEntry
    ) {
        /**
         * Each scale step gets its own FontUrl, so two steps that share a family still carry
         * separate entries.
         */
        public data class UrlCollection(
            val xlarge2: FontUrl,
            val xlarge1: FontUrl,
            val large2: FontUrl,
            val large1: FontUrl,
            val medium1: FontUrl,
            val bodyText: FontUrl,
            val small: FontUrl,
            val xsmall: FontUrl
        ) {

            public data class FontUrl(
                val family: String,
                val fontUrls: List<Font>,
                val kind: String
            ) {
                public data class Font(
                    val weight: String,
                    val url: String,
                    val style: String
                )
            }
        }

        /**
         * Each scale step has one FontItem per device class and two FontStyle options, plus a
         * transform and a decoration.
         */
        public data class TypographyScaleEntry(
            val smallDevice: FontItem,
            val largeDevice: FontItem,
            val defaultFontStyle: FontStyle,
            val alternateFontStyle: FontStyle,
            val textTransform: Property.TextTransform,
            val textDecoration: Property.TextDecoration
        ) {
            public data class FontItem(
                @Dimension val fontSize: Double,
                @Dimension val lineHeight: Double,
                @Dimension val letterSpacing: Double
            )

            public data class FontStyle(
                val fontFamily: String,
                val fontWeight: String
            )
        }
    }

    /**
     * Three emphasis levels, each with three sizes of five states, make 45 State objects that
     * every Button must supply.
     */
    public data class Button(
        val high: Emphasis,
        val medium: Emphasis,
        val low: Emphasis
    ) {

        /**
         * The common font applies to maxi, regular and micro alike, while colors, borders and
         * spacing vary per size and state.
         */
        public data class Emphasis(
            val common: Common,
            val maxi: Size,
            val regular: Size,
            val micro: Size
        ) {

            public data class Size(
                val default: State,
                val hover: State,
                val active: State,
                val disabled: State,
                val focus: State
            ) {

                /**
                 * Every interaction state repeats the full set of fields, so there is no
                 * inheritance from the default state.
                 */
                public data class State(
                    @HexColor val backgroundColor: Int,
                    @HexColor val color: Int,
                    val borderStyle: String,
                    @Dimension val borderWidth: Double,
                    @HexColor val borderColor: Int,
                    val borderType: String,
                    @Dimension val borderRadius: Double,
                    val boxShadow: Shadow,
                    @Dimension val height: Double,
                    @Dimension val width: Double,
                    @Dimension val verticalPadding: Double,
                    @Dimension val horizontalPadding: Double,
                    val textDecoration: Property.TextDecoration,
                    val style: Property.TextStyle

                ) {
                    /**
                     * Unlike the numeric shadow fields, shadowOpacity is a String.
                     */
                    public data class Shadow(
                        @Dimension val shadowX: Double,
                        @Dimension val shadowY: Double,
                        @Dimension val shadowBlur: Double,
                        @Dimension val shadowSpread: Double,
                        @HexColor val shadowColor: Int,
                        val shadowOpacity: String
                    )
                }
            }

            public data class Common(
                val font: Text
            ) {
                public data class Text(val entry: Property.TextEntry, val transform: Property.TextTransform)
            }
        }
    }

    public data class Color(
        val palette: Palette,
        val socialBrands: SocialBrands,
        val error: NotificationColor,
        val success: NotificationColor,
        val info: NotificationColor
    ) {

        public data class Palette(
            val brand: ColorEntry,
            val accent: ColorEntry,
            val tertiary: ColorEntry,
            val greys: Greys
        )

        public data class ColorEntry(
            @HexColor val lightest: Int,
            @HexColor val lighter: Int,
            @HexColor val light: Int,
            @HexColor val base: Int,
            @HexColor val dark: Int,
            @HexColor val darker: Int,
            @HexColor val darkest: Int
        )

        public data class Greys(
            @HexColor val white: Int,
            @HexColor val lighter: Int,
            @HexColor val light: Int,
            @HexColor val grey: Int,
            @HexColor val dark: Int,
            @HexColor val darker: Int
        )

        public data class SocialBrands(
            @HexColor val twitter: Int,
            @HexColor val facebook: Int,
            @HexColor val whatsapp: Int,
            @HexColor val pinterest: Int
        )

        public data class NotificationColor(
            @HexColor val light: Int,
            @HexColor val base: Int
        )
    }

    /**
     * Suppresses the same long-parameter-list warning for this eight-field constructor.
     */
    @Suppress("LongParameterList")
    public data class FormGroup(
        val general: General,
        val error: Font,
        val helper: Font,
        val input: Font,
        val icon: Font,
        val label: Font,
        val requiredLabel: Font,
        val optionalLabel: Font
    ) {

        /**
         * Here padding is a String, while the border sizes are Doubles.
         */
        public data class General(
            val border: Border,
            val padding: String,
            @HexColor val background: Int
        ) {

            public data class Border(
                val default: BorderValues,
                val active: BorderValues,
                val disabled: BorderValues,
                val focus: BorderValues,
                val hover: BorderValues
            ) {

                /**
                 * Radius defaults to 0.0, so callers that leave it out get square corners.
                 */
                public data class BorderValues(
                    @Dimension val width: Double,
                    val style: String,
                    @HexColor val color: Int,
                    @Dimension val radius: Double = 0.0
                )
            }
        }

        /**
         * The default autofillColor comes from parseColor("#00000000"), which yields 0. That is an
         * alpha of zero, meaning fully transparent.
         */
        public data class Font(
            val scale: Property.TextEntry,
            val style: Property.TextStyle,
            @HexColor val autofillColor: Int = android.graphics.Color.parseColor("#00000000")
        )
    }

    /**
     * The active and inactive icons are each held as one SVG string.
     */
    public data class Tab(
        val label: String,
        val activeSVG: String,
        val inactiveSVG: String
    )

    /**
     * The class has no members of its own and only groups the enums below.
     */
    public class Property {
        /**
         * Eight constants share their names with the Typography scale steps, and default and
         * alternate are added on top of them.
         */
        public enum class TextEntry {
            default,
            alternate,
            small,
            bodyText,
            xsmall,
            medium1,
            xlarge1,
            xlarge2,
            large1,
            large2
        }

        public enum class TextTransform {
            uppercase,
            alternate,
            lowercase,
            underscore,
            none
        }

        public enum class TextStyle {
            default,
            alternate
        }

        /**
         * Value holds a Paint flag bit, so it can be OR-ed into Paint.flags. Underline sets
         * UNDERLINE_TEXT_FLAG, and none adds no bit.
         */
        public enum class TextDecoration(
            public val value: Int = 0
        ) {
            underline(Paint.UNDERLINE_TEXT_FLAG),
            none(0)
        }
    }
}
