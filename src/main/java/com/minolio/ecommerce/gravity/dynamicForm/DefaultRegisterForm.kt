/*
 * A fixed account-creation form, built once as a singleton FormModel with six fields. Each field
 * lists its validators as name and optional argument pairs, plus flags for confirmation and being
 * required; only the marketing consent field has choices. Parcelling is overridden so that just a
 * marker int travels, and reading it back gives this same singleton rather than a rebuilt copy. As
 * a result the field list is never written to the parcel and comes only from this declaration.
 */
package com.minolio.ecommerce.gravity.dynamicForm

import android.os.Parcel
import android.os.Parcelable

/**
 * Built-in definition of the account creation form.
 */
object DefaultRegisterForm : FormModel(
    identifier = "ACCOUNT_CREATION",
    fields = mutableListOf(
        FormFieldModel(
            name = "fullName",
            type = "TEXT",
            validators = mutableListOf(
                FormFieldValidatorModel(
                    "MAX_LENGTH", "64"
                ),
                FormFieldValidatorModel(
                    "MIN_LENGTH", "1"
                ),
                FormFieldValidatorModel(
                    "NO_DIGITS"
                ),
                FormFieldValidatorModel(
                    "NO_SPECIAL_CHARACTERS"
                )
            ),
            confirmable = false,
            isRequired = true,
            options = null
        ),
        FormFieldModel(
            name = "email",
            type = "EMAIL",
            validators = mutableListOf(
                FormFieldValidatorModel(
                    "MAX_LENGTH", "256"
                ),
                FormFieldValidatorModel(
                    "EMAIL_VALIDATION", ""
                )
            ),
            confirmable = true,
            isRequired = true,
            options = null
        ),
        FormFieldModel(
            name = "password",
            type = "PASSWORD",
            validators = mutableListOf(
                FormFieldValidatorModel(
                    "MAX_LENGTH", "52"
                ),
                FormFieldValidatorModel(
                    "MIN_LENGTH", "6"
                ),
                FormFieldValidatorModel(
                    "MIN_UPPERCASE", "0"
                ),
                FormFieldValidatorModel(
                    "MIN_LOWERCASE", "0"
                ),
                FormFieldValidatorModel(
                    "MIN_NUMBERS", "0"
                ),
                FormFieldValidatorModel(
                    "MIN_SPECIAL_CHARACTERS", "0"
                )
            ),
            confirmable = true,
            isRequired = true,
            options = null
        ),
        FormFieldModel(
            name = "phoneNumber",
            type = "PHONE_NUMBER",
            validators = mutableListOf(
                FormFieldValidatorModel(
                    "MAX_LENGTH", "52"
                ),
                FormFieldValidatorModel(
                    "REGEX_MATCHES", "^[0123456789 ()\\+]+$"
                )
            ),
            confirmable = false,
            isRequired = false,
            options = null
        ),
        FormFieldModel(
            name = "referrerCode",
            type = "TEXT",
            validators = mutableListOf(
                FormFieldValidatorModel(
                    "REGEX_MATCHES", "^[A-Za-z0-9]+-[Rr][A-Za-z0-9]+(-[Ss][0-9]+)?$"
                )
            ),
            confirmable = false,
            isRequired = false,
            options = null
        ),
        FormFieldModel(
            name = "marketingConsent",
            type = "MARKETING_CONSENT",
            validators = mutableListOf(),
            confirmable = false,
            isRequired = true,
            options = mutableListOf(
                "I_CONSENT_TO_RECEIVING_MARKETING_MATERIAL",
                "I_DO_NOT_CONSENT_TO_RECEIVING_MARKETING_MATERIAL",
                "KEEP_EXISTING_MARKETING_PREFERENCES"
            )
        )
    )
) {

    // @JvmField makes this a static field on the object, which is where Android's Parcelable
    // machinery looks for CREATOR. It reads the marker written by writeToParcel below, so the two
    // must stay in step.
    @JvmField
    val CREATOR: Parcelable.Creator<DefaultRegisterForm?> = object : Parcelable.Creator<DefaultRegisterForm?> {
        override fun createFromParcel(parcel: Parcel): DefaultRegisterForm? {
            // A nonzero marker returns the existing singleton and zero returns null. Because
            // writeToParcel always writes 1, a parcel written by this object reads back as the
            // same instance.
            return if (0 != parcel.readInt()) DefaultRegisterForm else null
        }
        override fun newArray(size: Int): Array<DefaultRegisterForm?> {
            // Android supplies the size; every slot starts out null.
            return arrayOfNulls(size)
        }
    }

    // This replaces the inherited layout (identifier, field count, fields) with a single int. The
    // fields are fixed in the declaration above, so nothing else needs restoring.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }
}
