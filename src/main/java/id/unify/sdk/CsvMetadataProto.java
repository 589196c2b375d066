/*
 * Defines a protocol-buffers message, CsvMetadata, with 17 scalar fields (strings, doubles, one
 * int64 and two enums stored as raw ints), its Builder, the PlatformType enum, and the descriptor
 * statics they share. Values enter through Builder setters and buildPartial, which copies every
 * field into a new message, or through PARSER, which runs the stream constructor tag by tag.
 * Values leave through writeTo, whose byte count getSerializedSize must match exactly. Zero
 * numbers, empty strings and enum number 0 count as unset: writeTo never emits them and
 * Builder.mergeFrom never copies them. The static block at the end must finish before any
 * descriptor or reflection call; it builds the file descriptor from its serialized form and links
 * ConfigProto's descriptor as a dependency.
 */
package id.unify.sdk;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.UnknownFieldSet;

/**
 * Holder for the message type, the enum and the descriptor statics; all members are static or
 * nested types.
 */
public final class CsvMetadataProto {
  /**
   * Private and empty, so no instance of the outer class can be created.
   */
  private CsvMetadataProto() {}

  /**
   * Has an empty body, so any registry, null included, is accepted and left untouched.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    // The cast picks the ExtensionRegistryLite overload; without it, overload resolution would
    // choose this same method and recurse until the stack overflows.
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }
  /**
   * Read-only view implemented by both CsvMetadata and its Builder, so callers can read fields
   * from either without knowing which one they hold. Each string field has a decoded String getter
   * and a UTF-8 ByteString getter. Each enum field has a raw int getter, which keeps numbers the
   * enum does not define, and a typed getter that reports such numbers as UNRECOGNIZED.
   */
  public interface CsvMetadataOrBuilder extends
      // @@protoc_insertion_point(interface_extends:common.CsvMetadata)
      MessageOrBuilder {

    /**
     * <code>string customer_id = 1;</code>
     */
    String getCustomerId();
    /**
     * <code>string customer_id = 1;</code>
     */
    ByteString
        getCustomerIdBytes();

    /**
     * <code>string client_id = 2;</code>
     */
    String getClientId();
    /**
     * <code>string client_id = 2;</code>
     */
    ByteString
        getClientIdBytes();

    /**
     * <code>double timestamp = 3;</code>
     */
    double getTimestamp();

    /**
     * <code>.common.SensorType sensor = 4;</code>
     */
    int getSensorValue();
    /**
     * <code>.common.SensorType sensor = 4;</code>
     */
    ConfigProto.SensorType getSensor();

    /**
     * <code>string sdk_version = 5;</code>
     */
    String getSdkVersion();
    /**
     * <code>string sdk_version = 5;</code>
     */
    ByteString
        getSdkVersionBytes();

    /**
     * <code>string app_name = 6;</code>
     */
    String getAppName();
    /**
     * <code>string app_name = 6;</code>
     */
    ByteString
        getAppNameBytes();

    /**
     * <code>.common.PlatformType platform = 7;</code>
     */
    int getPlatformValue();
    /**
     * <code>.common.PlatformType platform = 7;</code>
     */
    PlatformType getPlatform();

    /**
     * <code>string platform_version = 8;</code>
     */
    String getPlatformVersion();
    /**
     * <code>string platform_version = 8;</code>
     */
    ByteString
        getPlatformVersionBytes();

    /**
     * <code>string device_model = 9;</code>
     */
    String getDeviceModel();
    /**
     * <code>string device_model = 9;</code>
     */
    ByteString
        getDeviceModelBytes();

    /**
     * <code>string device_manufacturer = 10;</code>
     */
    String getDeviceManufacturer();
    /**
     * <code>string device_manufacturer = 10;</code>
     */
    ByteString
        getDeviceManufacturerBytes();

    /**
     * <code>string user_gender = 11;</code>
     */
    String getUserGender();
    /**
     * <code>string user_gender = 11;</code>
     */
    ByteString
        getUserGenderBytes();

    /**
     * <code>string user_country = 12;</code>
     */
    String getUserCountry();
    /**
     * <code>string user_country = 12;</code>
     */
    ByteString
        getUserCountryBytes();

    /**
     * <code>string user_state = 13;</code>
     */
    String getUserState();
    /**
     * <code>string user_state = 13;</code>
     */
    ByteString
        getUserStateBytes();

    /**
     * <code>string user_city = 14;</code>
     */
    String getUserCity();
    /**
     * <code>string user_city = 14;</code>
     */
    ByteString
        getUserCityBytes();

    /**
     * <code>double user_height = 15;</code>
     */
    double getUserHeight();

    /**
     * <code>double user_weight = 16;</code>
     */
    double getUserWeight();

    /**
     * <code>int64 user_birth_date = 17;</code>
     */
    long getUserBirthDate();
  }
  /**
   * Protobuf type {@code common.CsvMetadata}
   */
  public  static final class CsvMetadata extends
      GeneratedMessageV3 implements
      // @@protoc_insertion_point(message_implements:common.CsvMetadata)
      CsvMetadataOrBuilder {
  /**
   * Message fields are set either by the parsing constructor or by Builder.buildPartial, and no
   * public method changes them afterwards. Only the string fields still change representation,
   * because their getters cache a String or ByteString form of the same value.
   */
  private static final long serialVersionUID = 0L;
    // Use CsvMetadata.newBuilder() to construct.
    private CsvMetadata(GeneratedMessageV3.Builder<?> builder) {
      // Leaves field values at Java defaults; Builder.buildPartial assigns every field right after
      // this constructor returns.
      super(builder);
    }
    /**
     * Sets each field to its default. DEFAULT_INSTANCE is built this way, and the parsing
     * constructor calls this first so that any field missing from the input keeps these values.
     */
    private CsvMetadata() {
      customerId_ = "";
      clientId_ = "";
      timestamp_ = 0D;
      sensor_ = 0;
      sdkVersion_ = "";
      appName_ = "";
      platform_ = 0;
      platformVersion_ = "";
      deviceModel_ = "";
      deviceManufacturer_ = "";
      userGender_ = "";
      userCountry_ = "";
      userState_ = "";
      userCity_ = "";
      userHeight_ = 0D;
      userWeight_ = 0D;
      userBirthDate_ = 0L;
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
      // Holds fields whose numbers this schema does not define, kept by the parser. writeTo,
      // getSerializedSize, equals and hashCode all include them, so they survive a parse-and-write
      // round trip.
      return this.unknownFields;
    }
    /**
     * Decodes one message from the stream. It is reached only through PARSER, so every parseFrom
     * variant and Builder.mergeFrom ends up here.
     */
    private CsvMetadata(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Defaults go in first; the loop below overwrites only the fields that actually appear in
      // the input.
      this();
      // The registry is never used for lookups here, but a null is still rejected at once with
      // NullPointerException.
      if (extensionRegistry == null) {
        throw new NullPointerException();
      }
      // Collects tags this schema does not know so they can be written back out unchanged.
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        // Runs until the input ends or an end-group tag appears. Fields may arrive in any order,
        // and when the same field appears twice, the later value overwrites the earlier one.
        while (!done) {
          // A tag packs the field number shifted left by three bits together with the wire type in
          // the low three bits. readTag returns 0 at the end of the input.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            // Java matches switch cases by value, so this default placed first still catches only
            // tags with no case of their own. parseUnknownFieldProto3 stores the field and returns
            // false only for an end-group tag, which ends the loop.
            default: {
              if (!parseUnknownFieldProto3(
                  input, unknownFields, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // Field 1, length-delimited: 1 << 3 | 2 = 10. readStringRequireUtf8 throws
            // InvalidProtocolBufferException when the bytes are not valid UTF-8, so every stored
            // string is valid text.
            case 10: {
              String s = input.readStringRequireUtf8();

              customerId_ = s;
              break;
            }
            // Field 2, length-delimited: 2 << 3 | 2 = 18.
            case 18: {
              String s = input.readStringRequireUtf8();

              clientId_ = s;
              break;
            }
            // Field 3, fixed 64-bit: 3 << 3 | 1 = 25. readDouble reads eight little-endian bytes.
            case 25: {

              timestamp_ = input.readDouble();
              break;
            }
            // Field 4, varint: 4 << 3 | 0 = 32. The number is stored raw without checking it
            // against SensorType, so numbers the enum lacks survive a round trip and getSensor
            // reports them as UNRECOGNIZED.
            case 32: {
              int rawValue = input.readEnum();

              sensor_ = rawValue;
              break;
            }
            // Field 5, length-delimited: 5 << 3 | 2 = 42.
            case 42: {
              String s = input.readStringRequireUtf8();

              sdkVersion_ = s;
              break;
            }
            // Field 6, length-delimited: 6 << 3 | 2 = 50.
            case 50: {
              String s = input.readStringRequireUtf8();

              appName_ = s;
              break;
            }
            // Field 7, varint: 7 << 3 | 0 = 56. As with sensor, the raw number is kept even when
            // PlatformType does not define it; for example, 5 is stored as 5.
            case 56: {
              int rawValue = input.readEnum();

              platform_ = rawValue;
              break;
            }
            // Field 8, length-delimited: 8 << 3 | 2 = 66.
            case 66: {
              String s = input.readStringRequireUtf8();

              platformVersion_ = s;
              break;
            }
            // Field 9, length-delimited: 9 << 3 | 2 = 74.
            case 74: {
              String s = input.readStringRequireUtf8();

              deviceModel_ = s;
              break;
            }
            // Field 10, length-delimited: 10 << 3 | 2 = 82.
            case 82: {
              String s = input.readStringRequireUtf8();

              deviceManufacturer_ = s;
              break;
            }
            // Field 11, length-delimited: 11 << 3 | 2 = 90.
            case 90: {
              String s = input.readStringRequireUtf8();

              userGender_ = s;
              break;
            }
            // Field 12, length-delimited: 12 << 3 | 2 = 98.
            case 98: {
              String s = input.readStringRequireUtf8();

              userCountry_ = s;
              break;
            }
            // Field 13, length-delimited: 13 << 3 | 2 = 106.
            case 106: {
              String s = input.readStringRequireUtf8();

              userState_ = s;
              break;
            }
            // Field 14, length-delimited: 14 << 3 | 2 = 114.
            case 114: {
              String s = input.readStringRequireUtf8();

              userCity_ = s;
              break;
            }
            // Field 15, fixed 64-bit: 15 << 3 | 1 = 121, the last field number whose tag fits in
            // one byte.
            case 121: {

              userHeight_ = input.readDouble();
              break;
            }
            // Field 16, fixed 64-bit: 16 << 3 | 1 = 129. Because the value exceeds 127, this tag
            // takes two varint bytes on the wire.
            case 129: {

              userWeight_ = input.readDouble();
              break;
            }
            // Field 17, varint: 17 << 3 | 0 = 136. readInt64 accepts the full signed range, and a
            // negative value arrives as a ten-byte varint.
            case 136: {

              userBirthDate_ = input.readInt64();
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaches this partly filled object to the exception so that Builder.mergeFrom can still
        // merge the fields read before the failure.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        // Wraps any other I/O failure, such as a truncated stream, so that callers see a single
        // exception type that still carries the partial message.
        throw new InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        // Runs on success and on failure alike, so an unfinished message handed out through the
        // exception already has the unknown fields gathered up to that point.
        this.unknownFields = unknownFields.build();
        // Base-class step run at the end of every parse. This message declares no extensions.
        makeExtensionsImmutable();
      }
    }
    /**
     * Reads the static set in CsvMetadataProto's static block. Touching that class here triggers
     * its initialization first, so the value is never observed unset.
     */
    public static final Descriptors.Descriptor
        getDescriptor() {
      return CsvMetadataProto.internal_static_common_CsvMetadata_descriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      // Binds reflective accessors to CsvMetadata and Builder on first use, matching the
      // camel-case names listed in the static block. Generic getField and setField calls go
      // through this table.
      return CsvMetadataProto.internal_static_common_CsvMetadata_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              CsvMetadata.class, Builder.class);
    }

    /**
     * Each FIELD_NUMBER constant equals the field number encoded in the tags above; hashCode also
     * mixes these constants in.
     */
    public static final int CUSTOMER_ID_FIELD_NUMBER = 1;
    /**
     * Holds either a String or a ByteString of the same field. It is volatile so that a reference
     * swapped in by one getter is seen whole by other threads.
     */
    private volatile Object customerId_;
    /**
     * <code>string customer_id = 1;</code>
     */
    public String getCustomerId() {
      // When the field holds bytes, they are decoded once and the String is cached in their place,
      // so the next call returns without decoding again.
      Object ref = customerId_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
            (ByteString) ref;
        String s = bs.toStringUtf8();
        customerId_ = s;
        return s;
      }
    }
    /**
     * <code>string customer_id = 1;</code>
     */
    public ByteString
        getCustomerIdBytes() {
      // The reverse swap: the String is encoded once and the ByteString replaces it. writeTo and
      // getSerializedSize call this getter, which leaves the bytes cached for the write that
      // follows.
      Object ref = customerId_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8(
                (String) ref);
        customerId_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    /**
     * Same String-or-ByteString caching as customer_id; the cached form follows whichever getter
     * was called last.
     */
    public static final int CLIENT_ID_FIELD_NUMBER = 2;
    private volatile Object clientId_;
    /**
     * <code>string client_id = 2;</code>
     */
    public String getClientId() {
      Object ref = clientId_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
            (ByteString) ref;
        String s = bs.toStringUtf8();
        clientId_ = s;
        return s;
      }
    }
    /**
     * <code>string client_id = 2;</code>
     */
    public ByteString
        getClientIdBytes() {
      Object ref = clientId_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8(
                (String) ref);
        clientId_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    /**
     * A plain double with no caching. 0.0 means unset and is not serialized.
     */
    public static final int TIMESTAMP_FIELD_NUMBER = 3;
    private double timestamp_;
    /**
     * <code>double timestamp = 3;</code>
     */
    public double getTimestamp() {
      return timestamp_;
    }

    public static final int SENSOR_FIELD_NUMBER = 4;
    /**
     * Stores the raw enum number rather than a SensorType constant, so numbers outside the enum
     * are preserved exactly.
     */
    private int sensor_;
    /**
     * <code>.common.SensorType sensor = 4;</code>
     */
    public int getSensorValue() {
      return sensor_;
    }
    /**
     * <code>.common.SensorType sensor = 4;</code>
     */
    public ConfigProto.SensorType getSensor() {
      // valueOf returns null for a number SensorType does not define, and null is mapped to
      // UNRECOGNIZED. getSensorValue still returns the stored number.
      ConfigProto.SensorType result = ConfigProto.SensorType.valueOf(sensor_);
      return result == null ? ConfigProto.SensorType.UNRECOGNIZED : result;
    }

    /**
     * Same String-or-ByteString caching as customer_id.
     */
    public static final int SDK_VERSION_FIELD_NUMBER = 5;
    private volatile Object sdkVersion_;
    /**
     * <code>string sdk_version = 5;</code>
     */
    public String getSdkVersion() {
      Object ref = sdkVersion_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
            (ByteString) ref;
        String s = bs.toStringUtf8();
        sdkVersion_ = s;
        return s;
      }
    }
    /**
     * <code>string sdk_version = 5;</code>
     */
    public ByteString
        getSdkVersionBytes() {
      Object ref = sdkVersion_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8(
                (String) ref);
        sdkVersion_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    /**
     * Same String-or-ByteString caching as customer_id.
     */
    public static final int APP_NAME_FIELD_NUMBER = 6;
    private volatile Object appName_;
    /**
     * <code>string app_name = 6;</code>
     */
    public String getAppName() {
      Object ref = appName_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
            (ByteString) ref;
        String s = bs.toStringUtf8();
        appName_ = s;
        return s;
      }
    }
    /**
     * <code>string app_name = 6;</code>
     */
    public ByteString
        getAppNameBytes() {
      Object ref = appName_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8(
                (String) ref);
        appName_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int PLATFORM_FIELD_NUMBER = 7;
    /**
     * Raw PlatformType number, with 0 (UNKNOWN_PLATFORM) meaning unset.
     */
    private int platform_;
    /**
     * <code>.common.PlatformType platform = 7;</code>
     */
    public int getPlatformValue() {
      return platform_;
    }
    /**
     * <code>.common.PlatformType platform = 7;</code>
     */
    public PlatformType getPlatform() {
      // For example, a stored 5 makes valueOf return null, so this returns UNRECOGNIZED while
      // getPlatformValue returns 5. Stored values 0, 1 and 2 map to UNKNOWN_PLATFORM, ANDROID and
      // IOS.
      PlatformType result = PlatformType.valueOf(platform_);
      return result == null ? PlatformType.UNRECOGNIZED : result;
    }

    /**
     * Same String-or-ByteString caching as customer_id.
     */
    public static final int PLATFORM_VERSION_FIELD_NUMBER = 8;
    private volatile Object platformVersion_;
    /**
     * <code>string platform_version = 8;</code>
     */
    public String getPlatformVersion() {
      Object ref = platformVersion_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
            (ByteString) ref;
        String s = bs.toStringUtf8();
        platformVersion_ = s;
        return s;
      }
    }
    /**
     * <code>string platform_version = 8;</code>
     */
    public ByteString
        getPlatformVersionBytes() {
      Object ref = platformVersion_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8(
                (String) ref);
        platformVersion_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    /**
     * Same String-or-ByteString caching as customer_id.
     */
    public static final int DEVICE_MODEL_FIELD_NUMBER = 9;
    private volatile Object deviceModel_;
    /**
     * <code>string device_model = 9;</code>
     */
    public String getDeviceModel() {
      Object ref = deviceModel_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
            (ByteString) ref;
        String s = bs.toStringUtf8();
        deviceModel_ = s;
        return s;
      }
    }
    /**
     * <code>string device_model = 9;</code>
     */
    public ByteString
        getDeviceModelBytes() {
      Object ref = deviceModel_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8(
                (String) ref);
        deviceModel_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    /**
     * Same String-or-ByteString caching as customer_id.
     */
    public static final int DEVICE_MANUFACTURER_FIELD_NUMBER = 10;
    private volatile Object deviceManufacturer_;
    /**
     * <code>string device_manufacturer = 10;</code>
     */
    public String getDeviceManufacturer() {
      Object ref = deviceManufacturer_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
            (ByteString) ref;
        String s = bs.toStringUtf8();
        deviceManufacturer_ = s;
        return s;
      }
    }
    /**
     * <code>string device_manufacturer = 10;</code>
     */
    public ByteString
        getDeviceManufacturerBytes() {
      Object ref = deviceManufacturer_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8(
                (String) ref);
        deviceManufacturer_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    /**
     * Same String-or-ByteString caching as customer_id.
     */
    public static final int USER_GENDER_FIELD_NUMBER = 11;
    private volatile Object userGender_;
    /**
     * <code>string user_gender = 11;</code>
     */
    public String getUserGender() {
      Object ref = userGender_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
            (ByteString) ref;
        String s = bs.toStringUtf8();
        userGender_ = s;
        return s;
      }
    }
    /**
     * <code>string user_gender = 11;</code>
     */
    public ByteString
        getUserGenderBytes() {
      Object ref = userGender_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8(
                (String) ref);
        userGender_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    /**
     * Same String-or-ByteString caching as customer_id.
     */
    public static final int USER_COUNTRY_FIELD_NUMBER = 12;
    private volatile Object userCountry_;
    /**
     * <code>string user_country = 12;</code>
     */
    public String getUserCountry() {
      Object ref = userCountry_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
            (ByteString) ref;
        String s = bs.toStringUtf8();
        userCountry_ = s;
        return s;
      }
    }
    /**
     * <code>string user_country = 12;</code>
     */
    public ByteString
        getUserCountryBytes() {
      Object ref = userCountry_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8(
                (String) ref);
        userCountry_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    /**
     * Same String-or-ByteString caching as customer_id.
     */
    public static final int USER_STATE_FIELD_NUMBER = 13;
    private volatile Object userState_;
    /**
     * <code>string user_state = 13;</code>
     */
    public String getUserState() {
      Object ref = userState_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
            (ByteString) ref;
        String s = bs.toStringUtf8();
        userState_ = s;
        return s;
      }
    }
    /**
     * <code>string user_state = 13;</code>
     */
    public ByteString
        getUserStateBytes() {
      Object ref = userState_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8(
                (String) ref);
        userState_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    /**
     * Same String-or-ByteString caching as customer_id.
     */
    public static final int USER_CITY_FIELD_NUMBER = 14;
    private volatile Object userCity_;
    /**
     * <code>string user_city = 14;</code>
     */
    public String getUserCity() {
      Object ref = userCity_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
            (ByteString) ref;
        String s = bs.toStringUtf8();
        userCity_ = s;
        return s;
      }
    }
    /**
     * <code>string user_city = 14;</code>
     */
    public ByteString
        getUserCityBytes() {
      Object ref = userCity_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8(
                (String) ref);
        userCity_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int USER_HEIGHT_FIELD_NUMBER = 15;
    /**
     * Plain double; 0.0 means unset.
     */
    private double userHeight_;
    /**
     * <code>double user_height = 15;</code>
     */
    public double getUserHeight() {
      return userHeight_;
    }

    public static final int USER_WEIGHT_FIELD_NUMBER = 16;
    /**
     * Plain double; 0.0 means unset.
     */
    private double userWeight_;
    /**
     * <code>double user_weight = 16;</code>
     */
    public double getUserWeight() {
      return userWeight_;
    }

    public static final int USER_BIRTH_DATE_FIELD_NUMBER = 17;
    /**
     * Plain signed 64-bit value; 0 means unset and is not serialized.
     */
    private long userBirthDate_;
    /**
     * <code>int64 user_birth_date = 17;</code>
     */
    public long getUserBirthDate() {
      return userBirthDate_;
    }

    /**
     * Cache for isInitialized: -1 means not yet checked, 1 means true and 0 means false. This type
     * has no required fields, so the first call stores 1 and every call returns true.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes known fields in ascending field-number order, skipping defaults, then appends unknown
     * fields. The conditions here must match getSerializedSize one for one, or length prefixes
     * computed from the size would disagree with the bytes actually written.
     */
    @Override
    public void writeTo(CodedOutputStream output)
                        throws java.io.IOException {
      // The isEmpty check goes through getCustomerIdBytes, which caches the ByteString into
      // customerId_. writeString then writes those cached bytes without encoding the text again.
      if (!getCustomerIdBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 1, customerId_);
      }
      if (!getClientIdBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 2, clientId_);
      }
      // -0.0 != 0D is false, so negative zero is skipped like 0.0. NaN compares unequal to 0D, so
      // NaN is written.
      if (timestamp_ != 0D) {
        output.writeDouble(3, timestamp_);
      }
      // Compares the raw number with UNKNOWN_SENSOR's number, so an unrecognized raw value is
      // still written out unchanged.
      if (sensor_ != ConfigProto.SensorType.UNKNOWN_SENSOR.getNumber()) {
        output.writeEnum(4, sensor_);
      }
      if (!getSdkVersionBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 5, sdkVersion_);
      }
      if (!getAppNameBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 6, appName_);
      }
      // UNKNOWN_PLATFORM is 0, so platform 0 is omitted. Any other raw number, including ones
      // PlatformType does not define, is written.
      if (platform_ != PlatformType.UNKNOWN_PLATFORM.getNumber()) {
        output.writeEnum(7, platform_);
      }
      if (!getPlatformVersionBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 8, platformVersion_);
      }
      if (!getDeviceModelBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 9, deviceModel_);
      }
      if (!getDeviceManufacturerBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 10, deviceManufacturer_);
      }
      if (!getUserGenderBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 11, userGender_);
      }
      if (!getUserCountryBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 12, userCountry_);
      }
      if (!getUserStateBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 13, userState_);
      }
      if (!getUserCityBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 14, userCity_);
      }
      // Same zero test as timestamp; fields 15 and 16 emit their eight bytes only when non-zero.
      if (userHeight_ != 0D) {
        output.writeDouble(15, userHeight_);
      }
      if (userWeight_ != 0D) {
        output.writeDouble(16, userWeight_);
      }
      // A negative birth date is non-zero and is written as a ten-byte varint.
      if (userBirthDate_ != 0L) {
        output.writeInt64(17, userBirthDate_);
      }
      // Unknown fields go after all known fields. Parsing accepts any field order, so this
      // placement does not affect decoding.
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      // memoizedSize starts at -1. Once computed, the size is reused for the life of the message.
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      // Example: customer_id "abc" costs 1 tag byte + 1 length byte + 3 data bytes = 5.
      if (!getCustomerIdBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(1, customerId_);
      }
      if (!getClientIdBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(2, clientId_);
      }
      // A double costs 1 tag byte + 8 data bytes = 9.
      if (timestamp_ != 0D) {
        size += CodedOutputStream
          .computeDoubleSize(3, timestamp_);
      }
      // An enum costs the tag plus a varint of the raw number. IOS (2) takes 1 + 1 = 2 bytes, and
      // a negative raw number takes 1 + 10 = 11.
      if (sensor_ != ConfigProto.SensorType.UNKNOWN_SENSOR.getNumber()) {
        size += CodedOutputStream
          .computeEnumSize(4, sensor_);
      }
      if (!getSdkVersionBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(5, sdkVersion_);
      }
      if (!getAppNameBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(6, appName_);
      }
      if (platform_ != PlatformType.UNKNOWN_PLATFORM.getNumber()) {
        size += CodedOutputStream
          .computeEnumSize(7, platform_);
      }
      if (!getPlatformVersionBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(8, platformVersion_);
      }
      if (!getDeviceModelBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(9, deviceModel_);
      }
      if (!getDeviceManufacturerBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(10, deviceManufacturer_);
      }
      if (!getUserGenderBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(11, userGender_);
      }
      if (!getUserCountryBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(12, userCountry_);
      }
      if (!getUserStateBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(13, userState_);
      }
      if (!getUserCityBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(14, userCity_);
      }
      // Field 15 still has a one-byte tag: 1 + 8 = 9.
      if (userHeight_ != 0D) {
        size += CodedOutputStream
          .computeDoubleSize(15, userHeight_);
      }
      // Field 16 needs a two-byte tag: 2 + 8 = 10.
      if (userWeight_ != 0D) {
        size += CodedOutputStream
          .computeDoubleSize(16, userWeight_);
      }
      // Field 17 has a two-byte tag plus a varint. For example, 1 costs 3 bytes, while any
      // negative value costs 2 + 10 = 12.
      if (userBirthDate_ != 0L) {
        size += CodedOutputStream
          .computeInt64Size(17, userBirthDate_);
      }
      // Adds the unknown fields, which writeTo also emits last.
      size += unknownFields.getSerializedSize();
      memoizedSize = size;
      return size;
    }

    /**
     * Value equality over all 17 fields plus unknown fields. It must agree with hashCode: any
     * field added here must also be mixed in there.
     */
    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      // A different message type is handed to the base-class comparison instead of returning false
      // outright.
      if (!(obj instanceof CsvMetadata)) {
        return super.equals(obj);
      }
      CsvMetadata other = (CsvMetadata) obj;

      boolean result = true;
      // Compares decoded text, so a copy backed by a String and one backed by a ByteString with
      // the same content are equal.
      result = result && getCustomerId()
          .equals(other.getCustomerId());
      result = result && getClientId()
          .equals(other.getClientId());
      // Compares bit patterns instead of using ==. As a result NaN equals NaN, while 0.0 and -0.0
      // are unequal.
      result = result && (
          java.lang.Double.doubleToLongBits(getTimestamp())
          == java.lang.Double.doubleToLongBits(
              other.getTimestamp()));
      // Compares raw numbers, so two messages holding different undefined sensor numbers are
      // unequal even though getSensor returns UNRECOGNIZED for both.
      result = result && sensor_ == other.sensor_;
      result = result && getSdkVersion()
          .equals(other.getSdkVersion());
      result = result && getAppName()
          .equals(other.getAppName());
      result = result && platform_ == other.platform_;
      result = result && getPlatformVersion()
          .equals(other.getPlatformVersion());
      result = result && getDeviceModel()
          .equals(other.getDeviceModel());
      result = result && getDeviceManufacturer()
          .equals(other.getDeviceManufacturer());
      result = result && getUserGender()
          .equals(other.getUserGender());
      result = result && getUserCountry()
          .equals(other.getUserCountry());
      result = result && getUserState()
          .equals(other.getUserState());
      result = result && getUserCity()
          .equals(other.getUserCity());
      result = result && (
          java.lang.Double.doubleToLongBits(getUserHeight())
          == java.lang.Double.doubleToLongBits(
              other.getUserHeight()));
      result = result && (
          java.lang.Double.doubleToLongBits(getUserWeight())
          == java.lang.Double.doubleToLongBits(
              other.getUserWeight()));
      result = result && (getUserBirthDate()
          == other.getUserBirthDate());
      // Unknown fields must match too. Two messages with identical known fields but different
      // unknown data are unequal.
      result = result && unknownFields.equals(other.unknownFields);
      return result;
    }

    @Override
    public int hashCode() {
      // memoizedHashCode starts at 0, so 0 means not yet computed.
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      // Seeds the hash with the descriptor, so another message type holding the same values is
      // unlikely to collide.
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      // For each field, the field number is mixed in before the value. Equal values in different
      // fields therefore shift the hash differently, and int overflow simply wraps.
      hash = (37 * hash) + CUSTOMER_ID_FIELD_NUMBER;
      hash = (53 * hash) + getCustomerId().hashCode();
      hash = (37 * hash) + CLIENT_ID_FIELD_NUMBER;
      hash = (53 * hash) + getClientId().hashCode();
      hash = (37 * hash) + TIMESTAMP_FIELD_NUMBER;
      // Hashes the double's bit pattern, the same test equals uses. Internal.hashLong folds the 64
      // bits into an int.
      hash = (53 * hash) + Internal.hashLong(
          java.lang.Double.doubleToLongBits(getTimestamp()));
      hash = (37 * hash) + SENSOR_FIELD_NUMBER;
      // The raw enum number is mixed in directly, matching equals' raw-number comparison.
      hash = (53 * hash) + sensor_;
      hash = (37 * hash) + SDK_VERSION_FIELD_NUMBER;
      hash = (53 * hash) + getSdkVersion().hashCode();
      hash = (37 * hash) + APP_NAME_FIELD_NUMBER;
      hash = (53 * hash) + getAppName().hashCode();
      hash = (37 * hash) + PLATFORM_FIELD_NUMBER;
      hash = (53 * hash) + platform_;
      hash = (37 * hash) + PLATFORM_VERSION_FIELD_NUMBER;
      hash = (53 * hash) + getPlatformVersion().hashCode();
      hash = (37 * hash) + DEVICE_MODEL_FIELD_NUMBER;
      hash = (53 * hash) + getDeviceModel().hashCode();
      hash = (37 * hash) + DEVICE_MANUFACTURER_FIELD_NUMBER;
      hash = (53 * hash) + getDeviceManufacturer().hashCode();
      hash = (37 * hash) + USER_GENDER_FIELD_NUMBER;
      hash = (53 * hash) + getUserGender().hashCode();
      hash = (37 * hash) + USER_COUNTRY_FIELD_NUMBER;
      hash = (53 * hash) + getUserCountry().hashCode();
      hash = (37 * hash) + USER_STATE_FIELD_NUMBER;
      hash = (53 * hash) + getUserState().hashCode();
      hash = (37 * hash) + USER_CITY_FIELD_NUMBER;
      hash = (53 * hash) + getUserCity().hashCode();
      hash = (37 * hash) + USER_HEIGHT_FIELD_NUMBER;
      hash = (53 * hash) + Internal.hashLong(
          java.lang.Double.doubleToLongBits(getUserHeight()));
      hash = (37 * hash) + USER_WEIGHT_FIELD_NUMBER;
      hash = (53 * hash) + Internal.hashLong(
          java.lang.Double.doubleToLongBits(getUserWeight()));
      hash = (37 * hash) + USER_BIRTH_DATE_FIELD_NUMBER;
      hash = (53 * hash) + Internal.hashLong(
          getUserBirthDate());
      // Unknown fields count as well, in line with equals.
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    /**
     * Every parseFrom variant delegates to PARSER. Overloads that take bytes, a ByteString or a
     * ByteBuffer throw InvalidProtocolBufferException on malformed input.
     */
    public static CsvMetadata parseFrom(
        java.nio.ByteBuffer data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static CsvMetadata parseFrom(
        java.nio.ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static CsvMetadata parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static CsvMetadata parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static CsvMetadata parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static CsvMetadata parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static CsvMetadata parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      // Stream overloads go through parseWithIOException, which rethrows a wrapped I/O failure as
      // the underlying IOException.
      return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }
    public static CsvMetadata parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static CsvMetadata parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      // Reads a varint length prefix and then exactly that many bytes, so several messages can
      // share one stream. It returns null when the stream is already at its end.
      return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }
    public static CsvMetadata parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static CsvMetadata parseFrom(
        CodedInputStream input)
        throws java.io.IOException {
      // Parses from an existing CodedInputStream, reading until its end or an end-group tag.
      return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }
    public static CsvMetadata parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      // DEFAULT_INSTANCE.toBuilder() takes the branch that returns a plain new Builder, with every
      // field at its default.
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(CsvMetadata prototype) {
      // mergeFrom skips the prototype's default fields, but the new builder already holds those
      // defaults, so the result carries every field of the prototype.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
      // Merging the default instance would change nothing, so that case skips the merge.
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      // Ties the builder to a parent builder so that changes can be reported upward through
      // onChanged.
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code common.CsvMetadata}
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:common.CsvMetadata)
        CsvMetadataOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        // Same descriptor as the message's getDescriptor.
        return CsvMetadataProto.internal_static_common_CsvMetadata_descriptor;
      }

      @Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        // Shares the accessor table with the message, so reflective setField and getField on the
        // builder resolve to the setters and getters below.
        return CsvMetadataProto.internal_static_common_CsvMetadata_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                CsvMetadata.class, Builder.class);
      }

      // Construct using id.unify.sdk.CsvMetadataProto.CsvMetadata.newBuilder()
      private Builder() {
        // Has no effect for this type; see maybeForceBuilderInitialization.
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        // Registers the parent that onChanged notifies.
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * The branch is empty because no field of this message is itself a message needing a nested
       * field builder.
       */
      private void maybeForceBuilderInitialization() {
        if (CsvMetadata.alwaysUseFieldBuilders) {
        }
      }
      @Override
      public Builder clear() {
        // The base clear resets the builder's unknown fields. The lines below put every field back
        // to its default, storing "" for strings directly.
        super.clear();
        customerId_ = "";

        clientId_ = "";

        timestamp_ = 0D;

        sensor_ = 0;

        sdkVersion_ = "";

        appName_ = "";

        platform_ = 0;

        platformVersion_ = "";

        deviceModel_ = "";

        deviceManufacturer_ = "";

        userGender_ = "";

        userCountry_ = "";

        userState_ = "";

        userCity_ = "";

        userHeight_ = 0D;

        userWeight_ = 0D;

        userBirthDate_ = 0L;

        return this;
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return CsvMetadataProto.internal_static_common_CsvMetadata_descriptor;
      }

      @Override
      public CsvMetadata getDefaultInstanceForType() {
        // Returns the shared all-defaults instance.
        return CsvMetadata.getDefaultInstance();
      }

      @Override
      public CsvMetadata build() {
        // isInitialized on the result always returns true for this type, so build never throws
        // here and behaves like buildPartial.
        CsvMetadata result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public CsvMetadata buildPartial() {
        // Copies field references rather than converting them, so a string field may reach the
        // message as a ByteString and be decoded only on first read.
        CsvMetadata result = new CsvMetadata(this);
        result.customerId_ = customerId_;
        result.clientId_ = clientId_;
        result.timestamp_ = timestamp_;
        result.sensor_ = sensor_;
        result.sdkVersion_ = sdkVersion_;
        result.appName_ = appName_;
        result.platform_ = platform_;
        result.platformVersion_ = platformVersion_;
        result.deviceModel_ = deviceModel_;
        result.deviceManufacturer_ = deviceManufacturer_;
        result.userGender_ = userGender_;
        result.userCountry_ = userCountry_;
        result.userState_ = userState_;
        result.userCity_ = userCity_;
        result.userHeight_ = userHeight_;
        result.userWeight_ = userWeight_;
        result.userBirthDate_ = userBirthDate_;
        // Notifies the base class that a message was built from this builder.
        onBuilt();
        return result;
      }

      @Override
      public Builder clone() {
        // The base clone yields a field-by-field copy; the cast restores the concrete Builder type
        // for chaining.
        return (Builder) super.clone();
      }
      @Override
      public Builder setField(
          Descriptors.FieldDescriptor field,
          Object value) {
        // Reflective setters below all resolve through the field accessor table bound in
        // internalGetFieldAccessorTable.
        return (Builder) super.setField(field, value);
      }
      @Override
      public Builder clearField(
          Descriptors.FieldDescriptor field) {
        return (Builder) super.clearField(field);
      }
      @Override
      public Builder clearOneof(
          Descriptors.OneofDescriptor oneof) {
        // This message has no oneof groups; the call goes straight to the base class.
        return (Builder) super.clearOneof(oneof);
      }
      @Override
      public Builder setRepeatedField(
          Descriptors.FieldDescriptor field,
          int index, Object value) {
        // No field of this message is repeated; the call goes straight to the base class.
        return (Builder) super.setRepeatedField(field, index, value);
      }
      @Override
      public Builder addRepeatedField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return (Builder) super.addRepeatedField(field, value);
      }
      @Override
      public Builder mergeFrom(Message other) {
        // Another CsvMetadata takes the typed fast path below. Any other Message goes to the base
        // class's reflective merge, which throws if the types differ.
        if (other instanceof CsvMetadata) {
          return mergeFrom((CsvMetadata)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(CsvMetadata other) {
        // Identity check only: merging the all-defaults instance would change nothing under the
        // skip rules below.
        if (other == CsvMetadata.getDefaultInstance()) return this;
        // getCustomerId on the other message decodes and caches its field, then the resulting
        // reference is copied. Example: builder "a" with other "" stays "a", and builder "a" with
        // other "b" becomes "b". An empty value never clears a field here.
        if (!other.getCustomerId().isEmpty()) {
          customerId_ = other.customerId_;
          onChanged();
        }
        if (!other.getClientId().isEmpty()) {
          clientId_ = other.clientId_;
          onChanged();
        }
        // Goes through the setter, which also calls onChanged. An other timestamp of 0.0 or -0.0
        // never overwrites this builder's value.
        if (other.getTimestamp() != 0D) {
          setTimestamp(other.getTimestamp());
        }
        // Tests the raw number, so an undefined sensor number in the other message is still
        // copied.
        if (other.sensor_ != 0) {
          setSensorValue(other.getSensorValue());
        }
        if (!other.getSdkVersion().isEmpty()) {
          sdkVersion_ = other.sdkVersion_;
          onChanged();
        }
        if (!other.getAppName().isEmpty()) {
          appName_ = other.appName_;
          onChanged();
        }
        // Same raw-number rule as sensor; 0 (UNKNOWN_PLATFORM) is never copied.
        if (other.platform_ != 0) {
          setPlatformValue(other.getPlatformValue());
        }
        if (!other.getPlatformVersion().isEmpty()) {
          platformVersion_ = other.platformVersion_;
          onChanged();
        }
        if (!other.getDeviceModel().isEmpty()) {
          deviceModel_ = other.deviceModel_;
          onChanged();
        }
        if (!other.getDeviceManufacturer().isEmpty()) {
          deviceManufacturer_ = other.deviceManufacturer_;
          onChanged();
        }
        if (!other.getUserGender().isEmpty()) {
          userGender_ = other.userGender_;
          onChanged();
        }
        if (!other.getUserCountry().isEmpty()) {
          userCountry_ = other.userCountry_;
          onChanged();
        }
        if (!other.getUserState().isEmpty()) {
          userState_ = other.userState_;
          onChanged();
        }
        if (!other.getUserCity().isEmpty()) {
          userCity_ = other.userCity_;
          onChanged();
        }
        if (other.getUserHeight() != 0D) {
          setUserHeight(other.getUserHeight());
        }
        if (other.getUserWeight() != 0D) {
          setUserWeight(other.getUserWeight());
        }
        // A zero birth date is indistinguishable from unset and is skipped; negative values are
        // copied.
        if (other.getUserBirthDate() != 0L) {
          setUserBirthDate(other.getUserBirthDate());
        }
        // Unknown fields are combined with the builder's own rather than replacing them.
        this.mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        // No field of this message is required, so a builder is always ready to build.
        return true;
      }

      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        CsvMetadata parsedMessage = null;
        try {
          // Parses a whole message first, then merges it under the same skip-default rules as
          // mergeFrom(CsvMetadata).
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // Recovers the partial message that the stream constructor attached before failing.
          parsedMessage = (CsvMetadata) e.getUnfinishedMessage();
          // Rethrows the underlying IOException when the parse error only wraps one, otherwise the
          // parse error itself.
          throw e.unwrapIOException();
        } finally {
          // Runs even while the exception propagates, so the builder keeps every field read before
          // the failure.
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      /**
       * Builder-side String-or-ByteString holder. It is not volatile, because a builder is not
       * shared across threads the way messages are.
       */
      private Object customerId_ = "";
      /**
       * <code>string customer_id = 1;</code>
       */
      public String getCustomerId() {
        // Decodes cached bytes once and stores the String, mirroring the message getter.
        Object ref = customerId_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          customerId_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>string customer_id = 1;</code>
       */
      public ByteString
          getCustomerIdBytes() {
        // Encodes once and caches the ByteString in place of the String.
        Object ref = customerId_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          customerId_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>string customer_id = 1;</code>
       */
      public Builder setCustomerId(
          String value) {
        // Null is rejected with NullPointerException; clearCustomerId resets the field to empty
        // instead.
        if (value == null) {
    throw new NullPointerException();
  }
  
        customerId_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>string customer_id = 1;</code>
       */
      public Builder clearCustomerId() {
        
        // The default instance returns "", so this is equivalent to storing an empty string.
        customerId_ = getDefaultInstance().getCustomerId();
        onChanged();
        return this;
      }
      /**
       * <code>string customer_id = 1;</code>
       */
      public Builder setCustomerIdBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  // Throws IllegalArgumentException when the bytes are not valid UTF-8, matching the check the
  // parser applies.
  checkByteStringIsUtf8(value);
        
        customerId_ = value;
        onChanged();
        return this;
      }

      /**
       * Same holder and setter rules as customer_id.
       */
      private Object clientId_ = "";
      /**
       * <code>string client_id = 2;</code>
       */
      public String getClientId() {
        Object ref = clientId_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          clientId_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>string client_id = 2;</code>
       */
      public ByteString
          getClientIdBytes() {
        Object ref = clientId_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          clientId_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>string client_id = 2;</code>
       */
      public Builder setClientId(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  
        clientId_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>string client_id = 2;</code>
       */
      public Builder clearClientId() {
        
        clientId_ = getDefaultInstance().getClientId();
        onChanged();
        return this;
      }
      /**
       * <code>string client_id = 2;</code>
       */
      public Builder setClientIdBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);
        
        clientId_ = value;
        onChanged();
        return this;
      }

      /**
       * Builder copy of field 3, defaulting to 0.0; any double, NaN included, is accepted.
       */
      private double timestamp_ ;
      /**
       * <code>double timestamp = 3;</code>
       */
      public double getTimestamp() {
        return timestamp_;
      }
      /**
       * <code>double timestamp = 3;</code>
       */
      public Builder setTimestamp(double value) {
        
        timestamp_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>double timestamp = 3;</code>
       */
      public Builder clearTimestamp() {
        
        timestamp_ = 0D;
        onChanged();
        return this;
      }

      /**
       * Raw enum number, defaulting to 0.
       */
      private int sensor_ = 0;
      /**
       * <code>.common.SensorType sensor = 4;</code>
       */
      public int getSensorValue() {
        return sensor_;
      }
      /**
       * <code>.common.SensorType sensor = 4;</code>
       */
      public Builder setSensorValue(int value) {
        // Accepts any int without checking. A number SensorType does not define is kept and
        // serialized, and getSensor reports it as UNRECOGNIZED.
        sensor_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>.common.SensorType sensor = 4;</code>
       */
      public ConfigProto.SensorType getSensor() {
        // Null from valueOf, meaning an undefined number, is mapped to UNRECOGNIZED.
        ConfigProto.SensorType result = ConfigProto.SensorType.valueOf(sensor_);
        return result == null ? ConfigProto.SensorType.UNRECOGNIZED : result;
      }
      /**
       * <code>.common.SensorType sensor = 4;</code>
       */
      public Builder setSensor(ConfigProto.SensorType value) {
        if (value == null) {
          throw new NullPointerException();
        }
        
        // Stores the constant's wire number; null was already rejected above.
        sensor_ = value.getNumber();
        onChanged();
        return this;
      }
      /**
       * <code>.common.SensorType sensor = 4;</code>
       */
      public Builder clearSensor() {
        
        // Resets to number 0, which mergeFrom and writeTo treat as unset.
        sensor_ = 0;
        onChanged();
        return this;
      }

      /**
       * Same holder and setter rules as customer_id.
       */
      private Object sdkVersion_ = "";
      /**
       * <code>string sdk_version = 5;</code>
       */
      public String getSdkVersion() {
        Object ref = sdkVersion_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          sdkVersion_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>string sdk_version = 5;</code>
       */
      public ByteString
          getSdkVersionBytes() {
        Object ref = sdkVersion_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          sdkVersion_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>string sdk_version = 5;</code>
       */
      public Builder setSdkVersion(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  
        sdkVersion_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>string sdk_version = 5;</code>
       */
      public Builder clearSdkVersion() {
        
        sdkVersion_ = getDefaultInstance().getSdkVersion();
        onChanged();
        return this;
      }
      /**
       * <code>string sdk_version = 5;</code>
       */
      public Builder setSdkVersionBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);
        
        sdkVersion_ = value;
        onChanged();
        return this;
      }

      /**
       * Same holder and setter rules as customer_id.
       */
      private Object appName_ = "";
      /**
       * <code>string app_name = 6;</code>
       */
      public String getAppName() {
        Object ref = appName_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          appName_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>string app_name = 6;</code>
       */
      public ByteString
          getAppNameBytes() {
        Object ref = appName_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          appName_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>string app_name = 6;</code>
       */
      public Builder setAppName(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  
        appName_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>string app_name = 6;</code>
       */
      public Builder clearAppName() {
        
        appName_ = getDefaultInstance().getAppName();
        onChanged();
        return this;
      }
      /**
       * <code>string app_name = 6;</code>
       */
      public Builder setAppNameBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);
        
        appName_ = value;
        onChanged();
        return this;
      }

      /**
       * Raw PlatformType number, defaulting to 0 (UNKNOWN_PLATFORM).
       */
      private int platform_ = 0;
      /**
       * <code>.common.PlatformType platform = 7;</code>
       */
      public int getPlatformValue() {
        return platform_;
      }
      /**
       * <code>.common.PlatformType platform = 7;</code>
       */
      public Builder setPlatformValue(int value) {
        // Accepts any int. For example, 7 is stored and written out, and getPlatform returns
        // UNRECOGNIZED for it.
        platform_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>.common.PlatformType platform = 7;</code>
       */
      public PlatformType getPlatform() {
        PlatformType result = PlatformType.valueOf(platform_);
        return result == null ? PlatformType.UNRECOGNIZED : result;
      }
      /**
       * <code>.common.PlatformType platform = 7;</code>
       */
      public Builder setPlatform(PlatformType value) {
        if (value == null) {
          throw new NullPointerException();
        }
        
        // Passing PlatformType.UNRECOGNIZED throws IllegalArgumentException here, because its
        // getNumber refuses to return a value.
        platform_ = value.getNumber();
        onChanged();
        return this;
      }
      /**
       * <code>.common.PlatformType platform = 7;</code>
       */
      public Builder clearPlatform() {
        
        platform_ = 0;
        onChanged();
        return this;
      }

      /**
       * Same holder and setter rules as customer_id.
       */
      private Object platformVersion_ = "";
      /**
       * <code>string platform_version = 8;</code>
       */
      public String getPlatformVersion() {
        Object ref = platformVersion_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          platformVersion_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>string platform_version = 8;</code>
       */
      public ByteString
          getPlatformVersionBytes() {
        Object ref = platformVersion_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          platformVersion_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>string platform_version = 8;</code>
       */
      public Builder setPlatformVersion(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  
        platformVersion_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>string platform_version = 8;</code>
       */
      public Builder clearPlatformVersion() {
        
        platformVersion_ = getDefaultInstance().getPlatformVersion();
        onChanged();
        return this;
      }
      /**
       * <code>string platform_version = 8;</code>
       */
      public Builder setPlatformVersionBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);
        
        platformVersion_ = value;
        onChanged();
        return this;
      }

      /**
       * Same holder and setter rules as customer_id.
       */
      private Object deviceModel_ = "";
      /**
       * <code>string device_model = 9;</code>
       */
      public String getDeviceModel() {
        Object ref = deviceModel_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          deviceModel_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>string device_model = 9;</code>
       */
      public ByteString
          getDeviceModelBytes() {
        Object ref = deviceModel_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          deviceModel_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>string device_model = 9;</code>
       */
      public Builder setDeviceModel(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  
        deviceModel_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>string device_model = 9;</code>
       */
      public Builder clearDeviceModel() {
        
        deviceModel_ = getDefaultInstance().getDeviceModel();
        onChanged();
        return this;
      }
      /**
       * <code>string device_model = 9;</code>
       */
      public Builder setDeviceModelBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);
        
        deviceModel_ = value;
        onChanged();
        return this;
      }

      /**
       * Same holder and setter rules as customer_id.
       */
      private Object deviceManufacturer_ = "";
      /**
       * <code>string device_manufacturer = 10;</code>
       */
      public String getDeviceManufacturer() {
        Object ref = deviceManufacturer_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          deviceManufacturer_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>string device_manufacturer = 10;</code>
       */
      public ByteString
          getDeviceManufacturerBytes() {
        Object ref = deviceManufacturer_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          deviceManufacturer_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>string device_manufacturer = 10;</code>
       */
      public Builder setDeviceManufacturer(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  
        deviceManufacturer_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>string device_manufacturer = 10;</code>
       */
      public Builder clearDeviceManufacturer() {
        
        deviceManufacturer_ = getDefaultInstance().getDeviceManufacturer();
        onChanged();
        return this;
      }
      /**
       * <code>string device_manufacturer = 10;</code>
       */
      public Builder setDeviceManufacturerBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);
        
        deviceManufacturer_ = value;
        onChanged();
        return this;
      }

      /**
       * Same holder and setter rules as customer_id.
       */
      private Object userGender_ = "";
      /**
       * <code>string user_gender = 11;</code>
       */
      public String getUserGender() {
        Object ref = userGender_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          userGender_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>string user_gender = 11;</code>
       */
      public ByteString
          getUserGenderBytes() {
        Object ref = userGender_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          userGender_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>string user_gender = 11;</code>
       */
      public Builder setUserGender(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  
        userGender_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>string user_gender = 11;</code>
       */
      public Builder clearUserGender() {
        
        userGender_ = getDefaultInstance().getUserGender();
        onChanged();
        return this;
      }
      /**
       * <code>string user_gender = 11;</code>
       */
      public Builder setUserGenderBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);
        
        userGender_ = value;
        onChanged();
        return this;
      }

      /**
       * Same holder and setter rules as customer_id.
       */
      private Object userCountry_ = "";
      /**
       * <code>string user_country = 12;</code>
       */
      public String getUserCountry() {
        Object ref = userCountry_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          userCountry_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>string user_country = 12;</code>
       */
      public ByteString
          getUserCountryBytes() {
        Object ref = userCountry_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          userCountry_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>string user_country = 12;</code>
       */
      public Builder setUserCountry(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  
        userCountry_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>string user_country = 12;</code>
       */
      public Builder clearUserCountry() {
        
        userCountry_ = getDefaultInstance().getUserCountry();
        onChanged();
        return this;
      }
      /**
       * <code>string user_country = 12;</code>
       */
      public Builder setUserCountryBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);
        
        userCountry_ = value;
        onChanged();
        return this;
      }

      /**
       * Same holder and setter rules as customer_id.
       */
      private Object userState_ = "";
      /**
       * <code>string user_state = 13;</code>
       */
      public String getUserState() {
        Object ref = userState_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          userState_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>string user_state = 13;</code>
       */
      public ByteString
          getUserStateBytes() {
        Object ref = userState_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          userState_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>string user_state = 13;</code>
       */
      public Builder setUserState(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  
        userState_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>string user_state = 13;</code>
       */
      public Builder clearUserState() {
        
        userState_ = getDefaultInstance().getUserState();
        onChanged();
        return this;
      }
      /**
       * <code>string user_state = 13;</code>
       */
      public Builder setUserStateBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);
        
        userState_ = value;
        onChanged();
        return this;
      }

      /**
       * Same holder and setter rules as customer_id.
       */
      private Object userCity_ = "";
      /**
       * <code>string user_city = 14;</code>
       */
      public String getUserCity() {
        Object ref = userCity_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          userCity_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>string user_city = 14;</code>
       */
      public ByteString
          getUserCityBytes() {
        Object ref = userCity_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          userCity_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>string user_city = 14;</code>
       */
      public Builder setUserCity(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  
        userCity_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>string user_city = 14;</code>
       */
      public Builder clearUserCity() {
        
        userCity_ = getDefaultInstance().getUserCity();
        onChanged();
        return this;
      }
      /**
       * <code>string user_city = 14;</code>
       */
      public Builder setUserCityBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);
        
        userCity_ = value;
        onChanged();
        return this;
      }

      /**
       * Builder copy of field 15, defaulting to 0.0.
       */
      private double userHeight_ ;
      /**
       * <code>double user_height = 15;</code>
       */
      public double getUserHeight() {
        return userHeight_;
      }
      /**
       * <code>double user_height = 15;</code>
       */
      public Builder setUserHeight(double value) {
        
        userHeight_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>double user_height = 15;</code>
       */
      public Builder clearUserHeight() {
        
        userHeight_ = 0D;
        onChanged();
        return this;
      }

      /**
       * Builder copy of field 16, defaulting to 0.0.
       */
      private double userWeight_ ;
      /**
       * <code>double user_weight = 16;</code>
       */
      public double getUserWeight() {
        return userWeight_;
      }
      /**
       * <code>double user_weight = 16;</code>
       */
      public Builder setUserWeight(double value) {
        
        userWeight_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>double user_weight = 16;</code>
       */
      public Builder clearUserWeight() {
        
        userWeight_ = 0D;
        onChanged();
        return this;
      }

      /**
       * Builder copy of field 17, defaulting to 0; any long value is accepted.
       */
      private long userBirthDate_ ;
      /**
       * <code>int64 user_birth_date = 17;</code>
       */
      public long getUserBirthDate() {
        return userBirthDate_;
      }
      /**
       * <code>int64 user_birth_date = 17;</code>
       */
      public Builder setUserBirthDate(long value) {
        
        userBirthDate_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>int64 user_birth_date = 17;</code>
       */
      public Builder clearUserBirthDate() {
        
        userBirthDate_ = 0L;
        onChanged();
        return this;
      }
      @Override
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        // Uses the base class's proto3 variant, which stores the given set as the builder's
        // unknown fields.
        return super.setUnknownFieldsProto3(unknownFields);
      }

      @Override
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        // Combines the given unknown fields with those already held;
        // Builder.mergeFrom(CsvMetadata) relies on this.
        return super.mergeUnknownFields(unknownFields);
      }


      // @@protoc_insertion_point(builder_scope:common.CsvMetadata)
    }

    // @@protoc_insertion_point(class_scope:common.CsvMetadata)
    private static final CsvMetadata DEFAULT_INSTANCE;
    static {
      // Built once with the no-arg constructor, so every field holds its default. newBuilder, the
      // clear methods for string fields and mergeFrom's early return all use this single instance.
      DEFAULT_INSTANCE = new CsvMetadata();
    }

    public static CsvMetadata getDefaultInstance() {
      // Always returns the same object, which lets mergeFrom use an identity check.
      return DEFAULT_INSTANCE;
    }

    /**
     * The single parser behind every parseFrom variant and Builder.mergeFrom(CodedInputStream).
     */
    private static final Parser<CsvMetadata>
        PARSER = new AbstractParser<CsvMetadata>() {
      @Override
      public CsvMetadata parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        // The constructor does all the decoding and attaches the partial message to any exception
        // it throws.
        return new CsvMetadata(input, extensionRegistry);
      }
    };

    public static Parser<CsvMetadata> parser() {
      // Exposes the shared parser so callers can parse without going through static helpers.
      return PARSER;
    }

    @Override
    public Parser<CsvMetadata> getParserForType() {
      // Instance-level access to the same shared PARSER.
      return PARSER;
    }

    @Override
    public CsvMetadata getDefaultInstanceForType() {
      // Lets code holding any instance reach the shared all-defaults message.
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Protobuf enum {@code common.PlatformType}
   */
  public enum PlatformType
      implements ProtocolMessageEnum {
    /**
     * <code>UNKNOWN_PLATFORM = 0;</code>
     */
    UNKNOWN_PLATFORM(0),
    /**
     * <code>ANDROID = 1;</code>
     */
    ANDROID(1),
    /**
     * <code>IOS = 2;</code>
     */
    IOS(2),
    /**
     * getNumber throws for this constant, so it can never be written as a field value. It exists
     * only so typed getters can report numbers forNumber does not define.
     */
    UNRECOGNIZED(-1),
    /**
     * Declaration order matters: valueOf(EnumValueDescriptor) indexes VALUES by descriptor
     * position, which matches only while the defined constants stay in this order.
     */
    ;

    /**
     * <code>UNKNOWN_PLATFORM = 0;</code>
     */
    public static final int UNKNOWN_PLATFORM_VALUE = 0;
    /**
     * <code>ANDROID = 1;</code>
     */
    public static final int ANDROID_VALUE = 1;
    /**
     * <code>IOS = 2;</code>
     */
    public static final int IOS_VALUE = 2;


    /**
     * Returns the wire number for the three defined constants. UNRECOGNIZED throws, which is why
     * setPlatform(UNRECOGNIZED) fails.
     */
    public final int getNumber() {
      if (this == UNRECOGNIZED) {
        throw new IllegalArgumentException(
            "Can't get the number of an unknown enum value.");
      }
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static PlatformType valueOf(int value) {
      // Kept as an alias; it returns exactly what forNumber returns, null included.
      return forNumber(value);
    }

    /**
     * Maps 0, 1 and 2 to their constants and returns null for anything else, such as -1 or 3.
     * Callers such as getPlatform turn that null into UNRECOGNIZED.
     */
    public static PlatformType forNumber(int value) {
      switch (value) {
        case 0: return UNKNOWN_PLATFORM;
        case 1: return ANDROID;
        case 2: return IOS;
        default: return null;
      }
    }

    public static Internal.EnumLiteMap<PlatformType>
        internalGetValueMap() {
      // Lets library code look up constants by number without reflection.
      return internalValueMap;
    }
    private static final Internal.EnumLiteMap<
        PlatformType> internalValueMap =
          new Internal.EnumLiteMap<PlatformType>() {
            public PlatformType findValueByNumber(int number) {
              // Same null for undefined numbers as forNumber.
              return PlatformType.forNumber(number);
            }
          };

    public final Descriptors.EnumValueDescriptor
        getValueDescriptor() {
      // Indexes the descriptor's value list by declaration position, which lines up for the three
      // defined constants.
      return getDescriptor().getValues().get(ordinal());
    }
    public final Descriptors.EnumDescriptor
        getDescriptorForType() {
      return getDescriptor();
    }
    public static final Descriptors.EnumDescriptor
        getDescriptor() {
      // PlatformType is the first enum declared at the top level of this descriptor file, hence
      // index 0.
      return CsvMetadataProto.getDescriptor().getEnumTypes().get(0);
    }

    /**
     * Cached once because values() returns a fresh copy of the array on every call.
     */
    private static final PlatformType[] VALUES = values();

    public static PlatformType valueOf(
        Descriptors.EnumValueDescriptor desc) {
      // A descriptor from another enum is rejected instead of being misread by index.
      if (desc.getType() != getDescriptor()) {
        throw new IllegalArgumentException(
          "EnumValueDescriptor is not for this type.");
      }
      // Index -1 stands for a value unknown to this descriptor, so it maps to UNRECOGNIZED.
      if (desc.getIndex() == -1) {
        return UNRECOGNIZED;
      }
      // Example: a descriptor at index 2 yields IOS, because IOS is declared third.
      return VALUES[desc.getIndex()];
    }

    /**
     * Wire number given at declaration; -1 only for UNRECOGNIZED, which getNumber never returns.
     */
    private final int value;

    private PlatformType(int value) {
      // Each constant records its wire number once, at class initialization.
      this.value = value;
    }

    // @@protoc_insertion_point(enum_scope:common.PlatformType)
  }

  /**
   * Set once in the static block below. Every getDescriptor and reflective accessor of CsvMetadata
   * reads it, so that block must finish before they are used.
   */
  private static final Descriptors.Descriptor
    internal_static_common_CsvMetadata_descriptor;
  /**
   * Accessor table binding descriptor fields to the message and builder getters and setters. It is
   * created in the static block and bound lazily on first use.
   */
  private static final
    GeneratedMessageV3.FieldAccessorTable
      internal_static_common_CsvMetadata_fieldAccessorTable;

  public static Descriptors.FileDescriptor
      getDescriptor() {
    // Valid only after the static block has run; Java triggers that block on first access to this
    // class.
    return descriptor;
  }
  /**
   * Filled in by the assigner callback during the static block, not by the declaration itself.
   */
  private static  Descriptors.FileDescriptor
      descriptor;
  static {
    // Holds this file's schema in serialized descriptor form. The field numbers, names and types
    // it encodes must stay in step with the parser cases, the field constants and the accessor
    // names in this class.
    String[] descriptorData = {
      "\n unifyid/common/csvmetadata.proto\022\006comm" +
      "on\032!unifyid/common/clientconfig.proto\"\235\003" +
      "\n\013CsvMetadata\022\023\n\013customer_id\030\001 \001(\t\022\021\n\tcl" +
      "ient_id\030\002 \001(\t\022\021\n\ttimestamp\030\003 \001(\001\022\"\n\006sens" +
      "or\030\004 \001(\0162\022.common.SensorType\022\023\n\013sdk_vers" +
      "ion\030\005 \001(\t\022\020\n\010app_name\030\006 \001(\t\022&\n\010platform\030" +
      "\007 \001(\0162\024.common.PlatformType\022\030\n\020platform_" +
      "version\030\010 \001(\t\022\024\n\014device_model\030\t \001(\t\022\033\n\023d" +
      "evice_manufacturer\030\n \001(\t\022\023\n\013user_gender\030" +
      "\013 \001(\t\022\024\n\014user_country\030\014 \001(\t\022\022\n\nuser_stat" +
      "e\030\r \001(\t\022\021\n\tuser_city\030\016 \001(\t\022\023\n\013user_heigh" +
      "t\030\017 \001(\001\022\023\n\013user_weight\030\020 \001(\001\022\027\n\017user_bir" +
      "th_date\030\021 \001(\003*:\n\014PlatformType\022\024\n\020UNKNOWN" +
      "_PLATFORM\020\000\022\013\n\007ANDROID\020\001\022\007\n\003IOS\020\002BN\n\014id." +
      "unify.sdkB\020CsvMetadataProtoH\001Z*repo.examp" +
      "le/protobuf/gen-go/common;commonb\006proto" +
      "3"
    };
    // The callback receives the built root descriptor and stores it. Returning null signals that
    // no extension registry needs filling, since this file declares no extensions.
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new Descriptors.FileDescriptor.    InternalDescriptorAssigner() {
          public ExtensionRegistry assignDescriptors(
              Descriptors.FileDescriptor root) {
            descriptor = root;
            return null;
          }
        };
    // Builds the file descriptor from the serialized data and links ConfigProto's descriptor as a
    // dependency, which the sensor field's enum type needs. Dependencies must be built before this
    // file can resolve its types.
    Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          ConfigProto.getDescriptor(),
        }, assigner);
    // CsvMetadata is the first message declared in this file, so it sits at index 0.
    internal_static_common_CsvMetadata_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // Lists the camel-case field names in field order, and each name resolves the matching getter
    // and setter by reflection. The list must keep the same order and count as the descriptor's
    // fields.
    internal_static_common_CsvMetadata_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_common_CsvMetadata_descriptor,
        new String[] { "CustomerId", "ClientId", "Timestamp", "Sensor", "SdkVersion", "AppName", "Platform", "PlatformVersion", "DeviceModel", "DeviceManufacturer", "UserGender", "UserCountry", "UserState", "UserCity", "UserHeight", "UserWeight", "UserBirthDate", });
    // Touches ConfigProto's descriptor, which forces that class's static initialization to finish
    // as part of this one.
    ConfigProto.getDescriptor();
  }

  // @@protoc_insertion_point(outer_class_scope)
}
