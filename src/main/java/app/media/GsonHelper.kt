/*
 * Configures Gson with adapters that turn JSON nulls and unparsable scalars into defaults such as
 * 0, false, the empty string and the epoch date instead of failing. Two configurations exist: the
 * gson property, rebuilt on every read, registers all scalar adapters and serializes nulls, while
 * GSON_NO_NULLS, built once, adds only the date adapter and drops null fields. Every fromJson
 * helper parses through gson, and toJsonMaybeNulls picks between the two for writing. Boxed types
 * go through streaming TypeAdapters and primitive int and long through tree-based deserializers,
 * because each registration matches one exact Java class.
 */
package app.media

import android.annotation.SuppressLint
import android.text.TextUtils
import android.util.Log
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.lang.reflect.Type
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

object GsonHelper {

    private val TAG: String = GsonHelper::class.java.name


    /**
     * Built once when the object is first used; it holds only the date adapter, so null fields are
     * left out and other scalars use Gson's stock handling.
     */
    private val GSON_NO_NULLS: Gson = createGson(false)

    private fun createGson(serializeNulls: Boolean): Gson {
        val builder = GsonBuilder()

        builder.registerTypeAdapter(
            Date::class.java,
            DateTypeAdapter()
        )
        // The second call replaces this one, so field names are used exactly as declared.
        builder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        builder.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
        if (serializeNulls) {
            builder.serializeNulls()
        }

        return builder.create()
    }

    /** Parses json into a cls with [gson], so missing or bad values become defaults. */
    @JvmStatic
    fun <T> fromJson3(json: String?, cls: Class<T>): T = gson.fromJson(json, cls)

    /**
     * Each read builds a fresh Gson and fresh adapter instances, so callers holding a reference
     * keep their own copy.
     */
    val gson: Gson
        get() {
            val builder = GsonBuilder()
            builder.registerTypeAdapter(
                Date::class.java,
                DateTypeAdapter()
            )
            builder.registerTypeAdapter(
                String::class.java,
                StringTypeAdapter()
            )
            // javaObjectType registers the boxed java.lang.Integer, while Int::class.java below is
            // the primitive int; Gson matches these as distinct types, so each needs its own
            // registration.
            builder.registerTypeAdapter(
                Int::class.javaObjectType,
                IntegerTypeAdapter()
            )
            builder.registerTypeAdapter(
                Long::class.javaObjectType,
                LongTypeAdapter()
            )
            // Only the boxed types are registered for Boolean and Double, so primitive boolean and
            // double fields keep Gson's default handling.
            builder.registerTypeAdapter(
                Boolean::class.javaObjectType,
                BooleanTypeAdapter()
            )
            builder.registerTypeAdapter(
                Double::class.javaObjectType,
                DoubleTypeAdapter()
            )
            // Only the primitive float is registered, so boxed Float values keep Gson's default
            // handling.
            builder.registerTypeAdapter(
                Float::class.java,
                FloatTypeAdapter()
            )
            builder.registerTypeAdapter(
                Int::class.java,
                IntegerJsonAdapter()
            )
            builder.registerTypeAdapter(
                Long::class.java,
                LongJsonAdapter()
            )
            builder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            builder.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
            builder.serializeNulls()


            return builder.create()
        }

    @SuppressLint("SimpleDateFormat")
    class DateTypeAdapter : JsonDeserializer<Date?>, JsonSerializer<Date> {

        /**
         * The loops below handle any number of entries, but serialize only uses the first.
         */
        private val formats = arrayOfNulls<DateFormat>(1)

        init {
            formats[0] = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val timeZone = TimeZone.getTimeZone("Zulu")
            for (format: DateFormat? in formats) {
                if (format != null) {
                    format.setTimeZone(timeZone)
                }
            }
        }

        @Throws(JsonParseException::class)
        override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
        ): Date? {
            val asString = json.asString
            // An empty string or a single character yields null; for example "x" gives null, while
            // "abc" fails to parse, is logged, and yields Date(0), the epoch.
            return if (!TextUtils.isEmpty(asString) && asString.length != 1) {
                for (dateFormat: DateFormat? in formats) {
                    if (dateFormat != null) {
                        try {
                            // SimpleDateFormat keeps mutable state, so each use locks the shared
                            // instance when one adapter serves several threads.
                            synchronized(dateFormat) { return dateFormat.parse(asString) }
                        } catch (e: ParseException) {
                            Log.e(GsonHelper.TAG, "日期转换错误， $asString", e)
                        }
                    }
                }
                Date(0)
            } else {
                null
            }
        }

        /**
         * Writes the date as text in the same pattern and zero-offset zone used for parsing.
         */
        override fun serialize(date: Date, type: Type, context: JsonSerializationContext): JsonElement {
            var format: String = ""
            formats[0]?.run {
                synchronized(this) { format = this.format(date) }
            }
            return JsonPrimitive(format)
        }
    }

    class IntegerTypeAdapter : TypeAdapter<Int>() {
        /**
         * Null is written as 0, not JSON null.
         */
        override fun write(out: JsonWriter, integer: Int?) {
            try {
                if (integer != null) {
                    out.value(integer)
                } else {
                    out.value(0L)
                }
            } catch (e: Exception) {
                out.value(0L)
            }
        }

        override fun read(jsonReader: JsonReader): Int? {
            return try {
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull()
                    0
                } else {
                    // nextString also accepts a number token and returns its literal text, so 42
                    // and "42" both reach the check below as "42".
                    val s: String = jsonReader.nextString()
                    // Digits after an optional minus sign, so "-5" reads as -5 and "1.5" as 0.
                    // Values that overflow Int throw inside toInt and are caught, which also gives 0.
                    if (!TextUtils.isEmpty(s) && TextUtils.isDigitsOnly(s.removePrefix("-")) && s != null) {
                        s.toInt()
                    } else {
                        0
                    }
                }
            } catch (e: Throwable) {
                // Any other failure, such as a boolean or object where a number was expected, also
                // gives 0.
                0
            }
        }

    }
    class LongTypeAdapter : TypeAdapter<Long?>() {

        override fun read(jsonReader: JsonReader): Long? {
            try {
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull()
                    return 0
                }
                // nextLong also parses quoted numbers, so "7" reads as 7; a fraction such as 1.5
                // or any non-number throws.
                return jsonReader.nextLong()
            } catch (e: Throwable) {
                // skipValue moves past the value that failed so the enclosing parse can continue,
                // then 0 is returned.
                jsonReader.skipValue()
            }
            return 0
        }

        override fun write(out: JsonWriter, l: Long?) {
            try {
                if (l != null) {
                    out.value(l)
                } else {
                    out.value(0L)
                }
            } catch (e: Throwable) {
                out.value(0L)
            }
        }
    }
    class StringTypeAdapter : TypeAdapter<String?>() {
        /**
         * Null is written as the empty string, and on reading JSON null becomes "" too, so values
         * that pass through this adapter never come back null.
         */
        override fun write(out: JsonWriter, string: String?) {
            if (string != null) {
                out.value("$string")
            } else {
                out.value("")
            }
        }

        override fun read(jsonReader: JsonReader): String? {
            return if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull()
                ""
            } else "" + jsonReader.nextString()
        }
    }
    class BooleanTypeAdapter : TypeAdapter<Boolean?>() {
        override fun read(jsonReader: JsonReader): Boolean {
            try {
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull()
                    return false
                }
                // nextBoolean accepts only a true or false token; a quoted "true" or a number
                // throws, is skipped, and reads as false.
                return jsonReader.nextBoolean()
            } catch (e: Throwable) {
                jsonReader.skipValue()
                return false
            }
        }

        override fun write(out: JsonWriter, b: Boolean?) {
            try {
                if (b != null) {
                    out.value(b)
                } else {
                    out.value(false)
                }
            } catch (e: Exception) {
                out.value(false)
            }
        }
    }

    class DoubleTypeAdapter : TypeAdapter<Double?>() {
        override fun write(out: JsonWriter, d: Double?) {
            try {
                if (d != null) {
                    out.value(d)
                } else {
                    out.value(0.0)
                }
            } catch (e: Exception) {
                out.value(0.0)
            }
        }

        override fun read(jsonReader: JsonReader): Double? {
            try {
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull()
                    return 0.0
                }
                // nextDouble also parses quoted numbers; anything else is skipped and read as 0.0.
                return jsonReader.nextDouble()
            } catch (e: Throwable) {
                jsonReader.skipValue()
            }
            return 0.0
        }
    }

    class FloatTypeAdapter : TypeAdapter<Float?>() {
        override fun write(out: JsonWriter, f: Float?) {
            try {
                if (f != null) {
                    out.value(f as Number)
                } else {
                    out.value(0.0f as Number)
                }
            } catch (e: Exception) {
                out.value(0.0f as Number)
            }
        }

        override fun read(jsonReader: JsonReader): Float? {
            try {
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull()
                    return 0.0.toFloat()
                }
                // Read as a double and narrowed, so values beyond float precision are rounded to
                // the nearest float.
                return jsonReader.nextDouble().toFloat()
            } catch (e: Throwable) {
                jsonReader.skipValue()
            }
            return 0.0.toFloat()
        }
    }
    /**
     * Registered for primitive int; only a NumberFormatException, such as from a non-numeric
     * string like "abc", is turned into 0.
     */
    class IntegerJsonAdapter : JsonDeserializer<Int>, JsonSerializer<Any> {

        @Throws(JsonParseException::class)
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Int {
            return try {
                json.asInt
            } catch (ignored: NumberFormatException) {
                0
            }

        }

        override fun serialize(o: Any, type: Type, context: JsonSerializationContext): JsonElement {
            // The value is cast to Number and narrowed with toInt, so a Long would keep only its
            // low 32 bits.
            val source = o as Number
            return toJsonPrimitive(source.toInt(), type, context)
        }

        fun toJsonPrimitive(i: Int, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
            return JsonPrimitive(i)
        }
    }
    /**
     * Same scheme as IntegerJsonAdapter for primitive long: non-numeric strings become 0 and
     * output is the value as a long.
     */
    class LongJsonAdapter : JsonDeserializer<Long?>, JsonSerializer<Any> {

        @Throws(JsonParseException::class)
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Long {
            return try {
                json.asLong
            } catch (ignored: NumberFormatException) {
                0
            }

        }

        override fun serialize(o: Any, type: Type, context: JsonSerializationContext): JsonElement {
            val source = o as Number
            return toJsonPrimitive(source.toLong(), type, context)
        }

        fun toJsonPrimitive(l: Long, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
            return JsonPrimitive(l)
        }
    }

    /**
     * The Type overload serves generic targets such as lists, whose element type a Class cannot
     * carry.
     */
    fun <V> fromJson2(json: String, type:Type): V {
        return gson.fromJson(json, type)
    }
    fun <V> fromJson2(json: String, type:Class<V>): V {
        return gson.fromJson(json, type)
    }
    /**
     * Always writes through gson, so null fields appear as JSON null and scalars pass through the
     * default-filling adapters.
     */
    fun toJson2(obj: Any): String {
        return toJsonMaybeNulls(obj);
    }

    fun toJsonMaybeNulls(obj: Any, serializeNulls: Boolean = true): String {
        // With false, GSON_NO_NULLS omits null fields and uses Gson's default handling for all
        // scalars except Date.
        return if (serializeNulls) gson.toJson(obj) else GSON_NO_NULLS.toJson(obj)
    }
}
