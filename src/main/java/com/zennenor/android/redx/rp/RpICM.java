package com.zennenor.android.redx.rp;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class RpICM {
  private RpICM() {}

  public interface ICMDeviceInfoOrBuilder extends MessageLiteOrBuilder {

    /**
     * <code>int32 deviceIndex = 1;</code>
     */
    int getDeviceIndex();

    /**
     * <code>string fenAddress = 2;</code>
     */
    String getFenAddress();

    /**
     * <code>string fenAddress = 2;</code>
     */
    ByteString getFenAddressBytes();

    /**
     * <code>int32 fenPort = 3;</code>
     */
    int getFenPort();

    /**
     * <code>string siteName = 11;</code>
     */
    String getSiteName();

    /**
     * <code>string siteName = 11;</code>
     */
    ByteString getSiteNameBytes();

    /**
     * <code>string fenName = 12;</code>
     */
    String getFenName();

    /**
     * <code>string fenName = 12;</code>
     */
    ByteString getFenNameBytes();

    /**
     * <code>int32 usePortUnity = 13;</code>
     */
    int getUsePortUnity();

    /**
     * <code>string modelName = 14;</code>
     */
    String getModelName();

    /**
     * <code>string modelName = 14;</code>
     */
    ByteString getModelNameBytes();

    /**
     * <code>string deviceId = 15;</code>
     */
    String getDeviceId();

    /**
     * <code>string deviceId = 15;</code>
     */
    ByteString getDeviceIdBytes();

    /**
     * <code>string devicePwd = 16;</code>
     */
    String getDevicePwd();

    /**
     * <code>string devicePwd = 16;</code>
     */
    ByteString getDevicePwdBytes();

    /**
     * <code>ICMDeviceType deviceType = 21;</code>
     */
    int getDeviceTypeValue();

    /**
     * <code>ICMDeviceType deviceType = 21;</code>
     */
    RpICM.ICMDeviceType getDeviceType();

    /**
     * <code>int32 cameraCount = 22;</code>
     */
    int getCameraCount();

    /**
     * <code>ICMSearchVersion searchVersion = 23;</code>
     */
    int getSearchVersionValue();

    /**
     * <code>ICMSearchVersion searchVersion = 23;</code>
     */
    RpICM.ICMSearchVersion getSearchVersion();

    /**
     * <code>int32 favorite = 31;</code>
     */
    int getFavorite();

    /**
     * <code>int32 registerDate = 32;</code>
     */
    int getRegisterDate();

    /**
     * <code>int32 lastUpdateTime = 33;</code>
     */
    int getLastUpdateTime();

    @Override
    MessageLite getDefaultInstanceForType();

    @Override
    boolean isInitialized();
  }
  /**
   * Protobuf type {@code ICMDeviceInfo}
   */
  public  static final class ICMDeviceInfo extends
      GeneratedMessageLite<
          ICMDeviceInfo, ICMDeviceInfo.Builder> implements
      ICMDeviceInfoOrBuilder {
    private ICMDeviceInfo() {
      fenAddress_ = "";
      siteName_ = "";
      fenName_ = "";
      modelName_ = "";
      deviceId_ = "";
      devicePwd_ = "";
    }
    /**
     * <code>int32 deviceIndex = 1;</code>
     */
    public static final int DEVICEINDEX_FIELD_NUMBER = 1;
    private int deviceIndex_;
    /**
     * <code>int32 deviceIndex = 1;</code>
     */
    @Override
    public int getDeviceIndex() {
      return deviceIndex_;
    }
    /**
     * <code>int32 deviceIndex = 1;</code>
     */
    private void setDeviceIndex(int value) {
      
      deviceIndex_ = value;
    }
    /**
     * <code>int32 deviceIndex = 1;</code>
     */
    private void clearDeviceIndex() {
      
      deviceIndex_ = 0;
    }

    /**
     * <code>string fenAddress = 2;</code>
     */
    public static final int FENADDRESS_FIELD_NUMBER = 2;
    private String fenAddress_;
    /**
     * <code>string fenAddress = 2;</code>
     */
    @Override
    public String getFenAddress() {
      return fenAddress_;
    }
    /**
     * <code>string fenAddress = 2;</code>
     */
    @Override
    public ByteString
        getFenAddressBytes() {
      return ByteString.copyFromUtf8(fenAddress_);
    }
    /**
     * <code>string fenAddress = 2;</code>
     */
    private void setFenAddress(
        String value) {
      value.getClass();
  
      fenAddress_ = value;
    }
    /**
     * <code>string fenAddress = 2;</code>
     */
    private void clearFenAddress() {
      
      fenAddress_ = getDefaultInstance().getFenAddress();
    }
    /**
     * <code>string fenAddress = 2;</code>
     */
    private void setFenAddressBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      
      fenAddress_ = value.toStringUtf8();
    }

    /**
     * <code>int32 fenPort = 3;</code>
     */
    public static final int FENPORT_FIELD_NUMBER = 3;
    private int fenPort_;
    /**
     * <code>int32 fenPort = 3;</code>
     */
    @Override
    public int getFenPort() {
      return fenPort_;
    }
    /**
     * <code>int32 fenPort = 3;</code>
     */
    private void setFenPort(int value) {
      
      fenPort_ = value;
    }
    /**
     * <code>int32 fenPort = 3;</code>
     */
    private void clearFenPort() {
      
      fenPort_ = 0;
    }

    /**
     * <code>string siteName = 11;</code>
     */
    public static final int SITENAME_FIELD_NUMBER = 11;
    private String siteName_;
    /**
     * <code>string siteName = 11;</code>
     */
    @Override
    public String getSiteName() {
      return siteName_;
    }
    /**
     * <code>string siteName = 11;</code>
     */
    @Override
    public ByteString
        getSiteNameBytes() {
      return ByteString.copyFromUtf8(siteName_);
    }
    /**
     * <code>string siteName = 11;</code>
     */
    private void setSiteName(
        String value) {
      value.getClass();
  
      siteName_ = value;
    }
    /**
     * <code>string siteName = 11;</code>
     */
    private void clearSiteName() {
      
      siteName_ = getDefaultInstance().getSiteName();
    }
    /**
     * <code>string siteName = 11;</code>
     */
    private void setSiteNameBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      
      siteName_ = value.toStringUtf8();
    }

    /**
     * <code>string fenName = 12;</code>
     */
    public static final int FENNAME_FIELD_NUMBER = 12;
    private String fenName_;
    /**
     * <code>string fenName = 12;</code>
     */
    @Override
    public String getFenName() {
      return fenName_;
    }
    /**
     * <code>string fenName = 12;</code>
     */
    @Override
    public ByteString
        getFenNameBytes() {
      return ByteString.copyFromUtf8(fenName_);
    }
    /**
     * <code>string fenName = 12;</code>
     */
    private void setFenName(
        String value) {
      value.getClass();
  
      fenName_ = value;
    }
    /**
     * <code>string fenName = 12;</code>
     */
    private void clearFenName() {
      
      fenName_ = getDefaultInstance().getFenName();
    }
    /**
     * <code>string fenName = 12;</code>
     */
    private void setFenNameBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      
      fenName_ = value.toStringUtf8();
    }

    /**
     * <code>int32 usePortUnity = 13;</code>
     */
    public static final int USEPORTUNITY_FIELD_NUMBER = 13;
    private int usePortUnity_;
    /**
     * <code>int32 usePortUnity = 13;</code>
     */
    @Override
    public int getUsePortUnity() {
      return usePortUnity_;
    }
    /**
     * <code>int32 usePortUnity = 13;</code>
     */
    private void setUsePortUnity(int value) {
      
      usePortUnity_ = value;
    }
    /**
     * <code>int32 usePortUnity = 13;</code>
     */
    private void clearUsePortUnity() {
      
      usePortUnity_ = 0;
    }

    /**
     * <code>string modelName = 14;</code>
     */
    public static final int MODELNAME_FIELD_NUMBER = 14;
    private String modelName_;
    /**
     * <code>string modelName = 14;</code>
     */
    @Override
    public String getModelName() {
      return modelName_;
    }
    /**
     * <code>string modelName = 14;</code>
     */
    @Override
    public ByteString
        getModelNameBytes() {
      return ByteString.copyFromUtf8(modelName_);
    }
    /**
     * <code>string modelName = 14;</code>
     */
    private void setModelName(
        String value) {
      value.getClass();
  
      modelName_ = value;
    }
    /**
     * <code>string modelName = 14;</code>
     */
    private void clearModelName() {
      
      modelName_ = getDefaultInstance().getModelName();
    }
    /**
     * <code>string modelName = 14;</code>
     */
    private void setModelNameBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      
      modelName_ = value.toStringUtf8();
    }

    /**
     * <code>string deviceId = 15;</code>
     */
    public static final int DEVICEID_FIELD_NUMBER = 15;
    private String deviceId_;
    /**
     * <code>string deviceId = 15;</code>
     */
    @Override
    public String getDeviceId() {
      return deviceId_;
    }
    /**
     * <code>string deviceId = 15;</code>
     */
    @Override
    public ByteString
        getDeviceIdBytes() {
      return ByteString.copyFromUtf8(deviceId_);
    }
    /**
     * <code>string deviceId = 15;</code>
     */
    private void setDeviceId(
        String value) {
      value.getClass();
  
      deviceId_ = value;
    }
    /**
     * <code>string deviceId = 15;</code>
     */
    private void clearDeviceId() {
      
      deviceId_ = getDefaultInstance().getDeviceId();
    }
    /**
     * <code>string deviceId = 15;</code>
     */
    private void setDeviceIdBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      
      deviceId_ = value.toStringUtf8();
    }

    /**
     * <code>string devicePwd = 16;</code>
     */
    public static final int DEVICEPWD_FIELD_NUMBER = 16;
    private String devicePwd_;
    /**
     * <code>string devicePwd = 16;</code>
     */
    @Override
    public String getDevicePwd() {
      return devicePwd_;
    }
    /**
     * <code>string devicePwd = 16;</code>
     */
    @Override
    public ByteString
        getDevicePwdBytes() {
      return ByteString.copyFromUtf8(devicePwd_);
    }
    /**
     * <code>string devicePwd = 16;</code>
     */
    private void setDevicePwd(
        String value) {
      value.getClass();
  
      devicePwd_ = value;
    }
    /**
     * <code>string devicePwd = 16;</code>
     */
    private void clearDevicePwd() {
      
      devicePwd_ = getDefaultInstance().getDevicePwd();
    }
    /**
     * <code>string devicePwd = 16;</code>
     */
    private void setDevicePwdBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      
      devicePwd_ = value.toStringUtf8();
    }

    /**
     * <code>ICMDeviceType deviceType = 21;</code>
     */
    public static final int DEVICETYPE_FIELD_NUMBER = 21;
    private int deviceType_;
    /**
     * <code>ICMDeviceType deviceType = 21;</code>
     */
    @Override
    public int getDeviceTypeValue() {
      return deviceType_;
    }
    /**
     * <code>ICMDeviceType deviceType = 21;</code>
     */
    @Override
    public RpICM.ICMDeviceType getDeviceType() {
      
      RpICM.ICMDeviceType result = RpICM.ICMDeviceType.forNumber(deviceType_);
      return result == null ? RpICM.ICMDeviceType.UNRECOGNIZED : result;
    }
    /**
     * <code>ICMDeviceType deviceType = 21;</code>
     */
    private void setDeviceTypeValue(int value) {
        deviceType_ = value;
    }
    /**
     * <code>ICMDeviceType deviceType = 21;</code>
     */
    private void setDeviceType(RpICM.ICMDeviceType value) {
      
      deviceType_ = value.getNumber();
    }
    /**
     * <code>ICMDeviceType deviceType = 21;</code>
     */
    private void clearDeviceType() {
      
      deviceType_ = 0;
    }

    /**
     * <code>int32 cameraCount = 22;</code>
     */
    public static final int CAMERACOUNT_FIELD_NUMBER = 22;
    private int cameraCount_;
    /**
     * <code>int32 cameraCount = 22;</code>
     */
    @Override
    public int getCameraCount() {
      return cameraCount_;
    }
    /**
     * <code>int32 cameraCount = 22;</code>
     */
    private void setCameraCount(int value) {
      
      cameraCount_ = value;
    }
    /**
     * <code>int32 cameraCount = 22;</code>
     */
    private void clearCameraCount() {
      
      cameraCount_ = 0;
    }

    /**
     * <code>ICMSearchVersion searchVersion = 23;</code>
     */
    public static final int SEARCHVERSION_FIELD_NUMBER = 23;
    private int searchVersion_;
    /**
     * <code>ICMSearchVersion searchVersion = 23;</code>
     */
    @Override
    public int getSearchVersionValue() {
      return searchVersion_;
    }
    /**
     * <code>ICMSearchVersion searchVersion = 23;</code>
     */
    @Override
    public RpICM.ICMSearchVersion getSearchVersion() {
      RpICM.ICMSearchVersion result = RpICM.ICMSearchVersion.forNumber(searchVersion_);
      return result == null ? RpICM.ICMSearchVersion.UNRECOGNIZED : result;
    }
    /**
     * <code>ICMSearchVersion searchVersion = 23;</code>
     */
    private void setSearchVersionValue(int value) {
        searchVersion_ = value;
    }
    /**
     * <code>ICMSearchVersion searchVersion = 23;</code>
     */
    private void setSearchVersion(RpICM.ICMSearchVersion value) {
      searchVersion_ = value.getNumber();
  
    }
    /**
     * <code>ICMSearchVersion searchVersion = 23;</code>
     */
    private void clearSearchVersion() {
      searchVersion_ = 0;
    }

    /**
     * <code>int32 favorite = 31;</code>
     */
    public static final int FAVORITE_FIELD_NUMBER = 31;
    private int favorite_;
    /**
     * <code>int32 favorite = 31;</code>
     */
    @Override
    public int getFavorite() {
      return favorite_;
    }
    /**
     * <code>int32 favorite = 31;</code>
     */
    private void setFavorite(int value) {
      
      favorite_ = value;
    }
    /**
     * <code>int32 favorite = 31;</code>
     */
    private void clearFavorite() {
      
      favorite_ = 0;
    }

    /**
     * <code>int32 registerDate = 32;</code>
     */
    public static final int REGISTERDATE_FIELD_NUMBER = 32;
    private int registerDate_;
    /**
     * <code>int32 registerDate = 32;</code>
     */
    @Override
    public int getRegisterDate() {
      return registerDate_;
    }
    /**
     * <code>int32 registerDate = 32;</code>
     */
    private void setRegisterDate(int value) {
      
      registerDate_ = value;
    }
    /**
     * <code>int32 registerDate = 32;</code>
     */
    private void clearRegisterDate() {
      
      registerDate_ = 0;
    }

    /**
     * <code>int32 lastUpdateTime = 33;</code>
     */
    public static final int LASTUPDATETIME_FIELD_NUMBER = 33;
    private int lastUpdateTime_;
    /**
     * <code>int32 lastUpdateTime = 33;</code>
     */
    @Override
    public int getLastUpdateTime() {
      return lastUpdateTime_;
    }
    /**
     * <code>int32 lastUpdateTime = 33;</code>
     */
    private void setLastUpdateTime(int value) {
      
      lastUpdateTime_ = value;
    }
    /**
     * <code>int32 lastUpdateTime = 33;</code>
     */
    private void clearLastUpdateTime() {
      
      lastUpdateTime_ = 0;
    }

    public static RpICM.ICMDeviceInfo parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static RpICM.ICMDeviceInfo parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static RpICM.ICMDeviceInfo parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static RpICM.ICMDeviceInfo parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static RpICM.ICMDeviceInfo parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static RpICM.ICMDeviceInfo parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static RpICM.ICMDeviceInfo parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static RpICM.ICMDeviceInfo parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static RpICM.ICMDeviceInfo parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static RpICM.ICMDeviceInfo parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static RpICM.ICMDeviceInfo parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static RpICM.ICMDeviceInfo parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(ICMDeviceInfo prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code ICMDeviceInfo}
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          ICMDeviceInfo, Builder> implements
        ICMDeviceInfoOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>int32 deviceIndex = 1;</code>
       */
      @Override
      public int getDeviceIndex() {
        return instance.getDeviceIndex();
      }
      /**
       * <code>int32 deviceIndex = 1;</code>
       */
      public Builder setDeviceIndex(int value) {
        copyOnWrite();
        instance.setDeviceIndex(value);
        return this;
      }
      /**
       * <code>int32 deviceIndex = 1;</code>
       */
      public Builder clearDeviceIndex() {
        copyOnWrite();
        instance.clearDeviceIndex();
        return this;
      }

      /**
       * <code>string fenAddress = 2;</code>
       */
      @Override
      public String getFenAddress() {
        return instance.getFenAddress();
      }
      /**
       * <code>string fenAddress = 2;</code>
       */
      @Override
      public ByteString
          getFenAddressBytes() {
        return instance.getFenAddressBytes();
      }
      /**
       * <code>string fenAddress = 2;</code>
       */
      public Builder setFenAddress(
          String value) {
        copyOnWrite();
        instance.setFenAddress(value);
        return this;
      }
      /**
       * <code>string fenAddress = 2;</code>
       */
      public Builder clearFenAddress() {
        copyOnWrite();
        instance.clearFenAddress();
        return this;
      }
      /**
       * <code>string fenAddress = 2;</code>
       */
      public Builder setFenAddressBytes(
          ByteString value) {
        copyOnWrite();
        instance.setFenAddressBytes(value);
        return this;
      }

      /**
       * <code>int32 fenPort = 3;</code>
       */
      @Override
      public int getFenPort() {
        return instance.getFenPort();
      }
      /**
       * <code>int32 fenPort = 3;</code>
       */
      public Builder setFenPort(int value) {
        copyOnWrite();
        instance.setFenPort(value);
        return this;
      }
      /**
       * <code>int32 fenPort = 3;</code>
       */
      public Builder clearFenPort() {
        copyOnWrite();
        instance.clearFenPort();
        return this;
      }

      /**
       * <code>string siteName = 11;</code>
       */
      @Override
      public String getSiteName() {
        return instance.getSiteName();
      }
      /**
       * <code>string siteName = 11;</code>
       */
      @Override
      public ByteString
          getSiteNameBytes() {
        return instance.getSiteNameBytes();
      }
      /**
       * <code>string siteName = 11;</code>
       */
      public Builder setSiteName(
          String value) {
        copyOnWrite();
        instance.setSiteName(value);
        return this;
      }
      /**
       * <code>string siteName = 11;</code>
       */
      public Builder clearSiteName() {
        copyOnWrite();
        instance.clearSiteName();
        return this;
      }
      /**
       * <code>string siteName = 11;</code>
       */
      public Builder setSiteNameBytes(
          ByteString value) {
        copyOnWrite();
        instance.setSiteNameBytes(value);
        return this;
      }

      /**
       * <code>string fenName = 12;</code>
       */
      @Override
      public String getFenName() {
        return instance.getFenName();
      }
      /**
       * <code>string fenName = 12;</code>
       */
      @Override
      public ByteString
          getFenNameBytes() {
        return instance.getFenNameBytes();
      }
      /**
       * <code>string fenName = 12;</code>
       */
      public Builder setFenName(
          String value) {
        copyOnWrite();
        instance.setFenName(value);
        return this;
      }
      /**
       * <code>string fenName = 12;</code>
       */
      public Builder clearFenName() {
        copyOnWrite();
        instance.clearFenName();
        return this;
      }
      /**
       * <code>string fenName = 12;</code>
       */
      public Builder setFenNameBytes(
          ByteString value) {
        copyOnWrite();
        instance.setFenNameBytes(value);
        return this;
      }

      /**
       * <code>int32 usePortUnity = 13;</code>
       */
      @Override
      public int getUsePortUnity() {
        return instance.getUsePortUnity();
      }
      /**
       * <code>int32 usePortUnity = 13;</code>
       */
      public Builder setUsePortUnity(int value) {
        copyOnWrite();
        instance.setUsePortUnity(value);
        return this;
      }
      /**
       * <code>int32 usePortUnity = 13;</code>
       */
      public Builder clearUsePortUnity() {
        copyOnWrite();
        instance.clearUsePortUnity();
        return this;
      }

      /**
       * <code>string modelName = 14;</code>
       */
      @Override
      public String getModelName() {
        return instance.getModelName();
      }
      /**
       * <code>string modelName = 14;</code>
       */
      @Override
      public ByteString
          getModelNameBytes() {
        return instance.getModelNameBytes();
      }
      /**
       * <code>string modelName = 14;</code>
       */
      public Builder setModelName(
          String value) {
        copyOnWrite();
        instance.setModelName(value);
        return this;
      }
      /**
       * <code>string modelName = 14;</code>
       */
      public Builder clearModelName() {
        copyOnWrite();
        instance.clearModelName();
        return this;
      }
      /**
       * <code>string modelName = 14;</code>
       */
      public Builder setModelNameBytes(
          ByteString value) {
        copyOnWrite();
        instance.setModelNameBytes(value);
        return this;
      }

      /**
       * <code>string deviceId = 15;</code>
       */
      @Override
      public String getDeviceId() {
        return instance.getDeviceId();
      }
      /**
       * <code>string deviceId = 15;</code>
       */
      @Override
      public ByteString
          getDeviceIdBytes() {
        return instance.getDeviceIdBytes();
      }
      /**
       * <code>string deviceId = 15;</code>
       */
      public Builder setDeviceId(
          String value) {
        copyOnWrite();
        instance.setDeviceId(value);
        return this;
      }
      /**
       * <code>string deviceId = 15;</code>
       */
      public Builder clearDeviceId() {
        copyOnWrite();
        instance.clearDeviceId();
        return this;
      }
      /**
       * <code>string deviceId = 15;</code>
       */
      public Builder setDeviceIdBytes(
          ByteString value) {
        copyOnWrite();
        instance.setDeviceIdBytes(value);
        return this;
      }

      /**
       * <code>string devicePwd = 16;</code>
       */
      @Override
      public String getDevicePwd() {
        return instance.getDevicePwd();
      }
      /**
       * <code>string devicePwd = 16;</code>
       */
      @Override
      public ByteString
          getDevicePwdBytes() {
        return instance.getDevicePwdBytes();
      }
      /**
       * <code>string devicePwd = 16;</code>
       */
      public Builder setDevicePwd(
          String value) {
        copyOnWrite();
        instance.setDevicePwd(value);
        return this;
      }
      /**
       * <code>string devicePwd = 16;</code>
       */
      public Builder clearDevicePwd() {
        copyOnWrite();
        instance.clearDevicePwd();
        return this;
      }
      /**
       * <code>string devicePwd = 16;</code>
       */
      public Builder setDevicePwdBytes(
          ByteString value) {
        copyOnWrite();
        instance.setDevicePwdBytes(value);
        return this;
      }

      /**
       * <code>ICMDeviceType deviceType = 21;</code>
       */
      @Override
      public int getDeviceTypeValue() {
        return instance.getDeviceTypeValue();
      }
      /**
       * <code>ICMDeviceType deviceType = 21;</code>
       */
      public Builder setDeviceTypeValue(int value) {
        copyOnWrite();
        instance.setDeviceTypeValue(value);
        return this;
      }
      /**
       * <code>ICMDeviceType deviceType = 21;</code>
       */
      @Override
      public RpICM.ICMDeviceType getDeviceType() {
        return instance.getDeviceType();
      }
      /**
       * <code>ICMDeviceType deviceType = 21;</code>
       */
      public Builder setDeviceType(RpICM.ICMDeviceType value) {
        copyOnWrite();
        instance.setDeviceType(value);
        return this;
      }
      /**
       * <code>ICMDeviceType deviceType = 21;</code>
       */
      public Builder clearDeviceType() {
        copyOnWrite();
        instance.clearDeviceType();
        return this;
      }

      /**
       * <code>int32 cameraCount = 22;</code>
       */
      @Override
      public int getCameraCount() {
        return instance.getCameraCount();
      }
      /**
       * <code>int32 cameraCount = 22;</code>
       */
      public Builder setCameraCount(int value) {
        copyOnWrite();
        instance.setCameraCount(value);
        return this;
      }
      /**
       * <code>int32 cameraCount = 22;</code>
       */
      public Builder clearCameraCount() {
        copyOnWrite();
        instance.clearCameraCount();
        return this;
      }

      /**
       * <code>ICMSearchVersion searchVersion = 23;</code>
       */
      @Override
      public int getSearchVersionValue() {
        return instance.getSearchVersionValue();
      }
      /**
       * <code>ICMSearchVersion searchVersion = 23;</code>
       */
      public Builder setSearchVersionValue(int value) {
        copyOnWrite();
        instance.setSearchVersionValue(value);
        return this;
      }
      /**
       * <code>ICMSearchVersion searchVersion = 23;</code>
       */
      @Override
      public RpICM.ICMSearchVersion getSearchVersion() {
        return instance.getSearchVersion();
      }
      /**
       * <code>ICMSearchVersion searchVersion = 23;</code>
       */
      public Builder setSearchVersion(RpICM.ICMSearchVersion value) {
        copyOnWrite();
        instance.setSearchVersion(value);
        return this;
      }
      /**
       * <code>ICMSearchVersion searchVersion = 23;</code>
       */
      public Builder clearSearchVersion() {
        copyOnWrite();
        instance.clearSearchVersion();
        return this;
      }

      /**
       * <code>int32 favorite = 31;</code>
       */
      @Override
      public int getFavorite() {
        return instance.getFavorite();
      }
      /**
       * <code>int32 favorite = 31;</code>
       */
      public Builder setFavorite(int value) {
        copyOnWrite();
        instance.setFavorite(value);
        return this;
      }
      /**
       * <code>int32 favorite = 31;</code>
       */
      public Builder clearFavorite() {
        copyOnWrite();
        instance.clearFavorite();
        return this;
      }

      /**
       * <code>int32 registerDate = 32;</code>
       */
      @Override
      public int getRegisterDate() {
        return instance.getRegisterDate();
      }
      /**
       * <code>int32 registerDate = 32;</code>
       */
      public Builder setRegisterDate(int value) {
        copyOnWrite();
        instance.setRegisterDate(value);
        return this;
      }
      /**
       * <code>int32 registerDate = 32;</code>
       */
      public Builder clearRegisterDate() {
        copyOnWrite();
        instance.clearRegisterDate();
        return this;
      }

      /**
       * <code>int32 lastUpdateTime = 33;</code>
       */
      @Override
      public int getLastUpdateTime() {
        return instance.getLastUpdateTime();
      }
      /**
       * <code>int32 lastUpdateTime = 33;</code>
       */
      public Builder setLastUpdateTime(int value) {
        copyOnWrite();
        instance.setLastUpdateTime(value);
        return this;
      }
      /**
       * <code>int32 lastUpdateTime = 33;</code>
       */
      public Builder clearLastUpdateTime() {
        copyOnWrite();
        instance.clearLastUpdateTime();
        return this;
      }
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new ICMDeviceInfo();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
              "deviceIndex_",
              "fenAddress_",
              "fenPort_",
              "siteName_",
              "fenName_",
              "usePortUnity_",
              "modelName_",
              "deviceId_",
              "devicePwd_",
              "deviceType_",
              "cameraCount_",
              "searchVersion_",
              "favorite_",
              "registerDate_",
              "lastUpdateTime_",
            };
            String info =
                "\u0000\u000f\u0000\u0000\u0001!\u000f\u0000\u0000\u0000\u0001\u0004\u0002\u0208" +
                "\u0003\u0004\u000b\u0208\f\u0208\r\u0004\u000e\u0208\u000f\u0208\u0010\u0208\u0015\u000c\u0016" +
                "\u0004\u0017\u000c\u001f\u0004 \u0004!\u0004";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<ICMDeviceInfo> parser = PARSER;
          if (parser == null) {
            synchronized (ICMDeviceInfo.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<ICMDeviceInfo>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED: {
        return (byte) 1;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        return null;
      }
      }
      throw new UnsupportedOperationException();
    }


    private static final ICMDeviceInfo DEFAULT_INSTANCE;
    static {
      ICMDeviceInfo defaultInstance = new ICMDeviceInfo();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        ICMDeviceInfo.class, defaultInstance);
    }

    public static RpICM.ICMDeviceInfo getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<ICMDeviceInfo> PARSER;

    public static com.google.protobuf.Parser<ICMDeviceInfo> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface ICMDeviceInfoListOrBuilder extends MessageLiteOrBuilder {

    /**
     * <code>repeated ICMDeviceInfo list = 1;</code>
     */
    java.util.List<RpICM.ICMDeviceInfo>
        getListList();
    /**
     * <code>repeated ICMDeviceInfo list = 1;</code>
     */
    RpICM.ICMDeviceInfo getList(int index);
    /**
     * <code>repeated ICMDeviceInfo list = 1;</code>
     */
    int getListCount();

    @Override
    MessageLite getDefaultInstanceForType();

    @Override
    boolean isInitialized();
  }
  /**
   * Protobuf type {@code ICMDeviceInfoList}
   */
  public  static final class ICMDeviceInfoList extends
      GeneratedMessageLite<
          ICMDeviceInfoList, ICMDeviceInfoList.Builder> implements
      ICMDeviceInfoListOrBuilder {
    private ICMDeviceInfoList() {
      list_ = emptyProtobufList();
    }
    public static final int LIST_FIELD_NUMBER = 1;
    private com.google.protobuf.Internal.ProtobufList<RpICM.ICMDeviceInfo> list_;
    /**
     * <code>repeated ICMDeviceInfo list = 1;</code>
     */
    @Override
    public java.util.List<RpICM.ICMDeviceInfo> getListList() {
      return list_;
    }
    /**
     * <code>repeated ICMDeviceInfo list = 1;</code>
     */
    public java.util.List<? extends RpICM.ICMDeviceInfoOrBuilder> 
        getListOrBuilderList() {
      return list_;
    }
    /**
     * <code>repeated ICMDeviceInfo list = 1;</code>
     */
    @Override
    public int getListCount() {
      return list_.size();
    }
    /**
     * <code>repeated ICMDeviceInfo list = 1;</code>
     */
    @Override
    public RpICM.ICMDeviceInfo getList(int index) {
      return list_.get(index);
    }
    /**
     * <code>repeated ICMDeviceInfo list = 1;</code>
     */
    public RpICM.ICMDeviceInfoOrBuilder getListOrBuilder(
        int index) {
      return list_.get(index);
    }
    private void ensureListIsMutable() {
      com.google.protobuf.Internal.ProtobufList<RpICM.ICMDeviceInfo> tmp = list_;
      if (!tmp.isModifiable()) {
        list_ =
          GeneratedMessageLite.mutableCopy(tmp);
       }
    }

    /**
     * <code>repeated ICMDeviceInfo list = 1;</code>
     */
    private void setList(
        int index, RpICM.ICMDeviceInfo value) {
      value.getClass();
  ensureListIsMutable();
      list_.set(index, value);
    }
    /**
     * <code>repeated ICMDeviceInfo list = 1;</code>
     */
    private void addList(RpICM.ICMDeviceInfo value) {
      value.getClass();
  ensureListIsMutable();
      list_.add(value);
    }
    /**
     * <code>repeated ICMDeviceInfo list = 1;</code>
     */
    private void addList(
        int index, RpICM.ICMDeviceInfo value) {
      value.getClass();
  ensureListIsMutable();
      list_.add(index, value);
    }
    /**
     * <code>repeated ICMDeviceInfo list = 1;</code>
     */
    private void addAllList(
        Iterable<? extends RpICM.ICMDeviceInfo> values) {
      ensureListIsMutable();
      AbstractMessageLite.addAll(
          values, list_);
    }
    /**
     * <code>repeated ICMDeviceInfo list = 1;</code>
     */
    private void clearList() {
      list_ = emptyProtobufList();
    }
    /**
     * <code>repeated ICMDeviceInfo list = 1;</code>
     */
    private void removeList(int index) {
      ensureListIsMutable();
      list_.remove(index);
    }

    public static RpICM.ICMDeviceInfoList parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static RpICM.ICMDeviceInfoList parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static RpICM.ICMDeviceInfoList parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static RpICM.ICMDeviceInfoList parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static RpICM.ICMDeviceInfoList parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static RpICM.ICMDeviceInfoList parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static RpICM.ICMDeviceInfoList parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static RpICM.ICMDeviceInfoList parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static RpICM.ICMDeviceInfoList parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static RpICM.ICMDeviceInfoList parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static RpICM.ICMDeviceInfoList parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static RpICM.ICMDeviceInfoList parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(ICMDeviceInfoList prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code ICMDeviceInfoList}
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          ICMDeviceInfoList, Builder> implements
        ICMDeviceInfoListOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>repeated ICMDeviceInfo list = 1;</code>
       */
      @Override
      public java.util.List<RpICM.ICMDeviceInfo> getListList() {
        return java.util.Collections.unmodifiableList(
            instance.getListList());
      }
      /**
       * <code>repeated ICMDeviceInfo list = 1;</code>
       */
      @Override
      public int getListCount() {
        return instance.getListCount();
      }/**
       * <code>repeated ICMDeviceInfo list = 1;</code>
       */
      @Override
      public RpICM.ICMDeviceInfo getList(int index) {
        return instance.getList(index);
      }
      /**
       * <code>repeated ICMDeviceInfo list = 1;</code>
       */
      public Builder setList(
          int index, RpICM.ICMDeviceInfo value) {
        copyOnWrite();
        instance.setList(index, value);
        return this;
      }
      /**
       * <code>repeated ICMDeviceInfo list = 1;</code>
       */
      public Builder setList(
          int index, RpICM.ICMDeviceInfo.Builder builderForValue) {
        copyOnWrite();
        instance.setList(index, builderForValue.build());
        return this;
      }
      /**
       * <code>repeated ICMDeviceInfo list = 1;</code>
       */
      public Builder addList(RpICM.ICMDeviceInfo value) {
        copyOnWrite();
        instance.addList(value);
        return this;
      }
      /**
       * <code>repeated ICMDeviceInfo list = 1;</code>
       */
      public Builder addList(
          int index, RpICM.ICMDeviceInfo value) {
        copyOnWrite();
        instance.addList(index, value);
        return this;
      }
      /**
       * <code>repeated ICMDeviceInfo list = 1;</code>
       */
      public Builder addList(
          RpICM.ICMDeviceInfo.Builder builderForValue) {
        copyOnWrite();
        instance.addList(builderForValue.build());
        return this;
      }
      /**
       * <code>repeated ICMDeviceInfo list = 1;</code>
       */
      public Builder addList(
          int index, RpICM.ICMDeviceInfo.Builder builderForValue) {
        copyOnWrite();
        instance.addList(index, builderForValue.build());
        return this;
      }
      /**
       * <code>repeated ICMDeviceInfo list = 1;</code>
       */
      public Builder addAllList(
          Iterable<? extends RpICM.ICMDeviceInfo> values) {
        copyOnWrite();
        instance.addAllList(values);
        return this;
      }
      /**
       * <code>repeated ICMDeviceInfo list = 1;</code>
       */
      public Builder clearList() {
        copyOnWrite();
        instance.clearList();
        return this;
      }
      /**
       * <code>repeated ICMDeviceInfo list = 1;</code>
       */
      public Builder removeList(int index) {
        copyOnWrite();
        instance.removeList(index);
        return this;
      }
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new ICMDeviceInfoList();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
              "list_",
              RpICM.ICMDeviceInfo.class,
            };
            String info =
                "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u001b";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<ICMDeviceInfoList> parser = PARSER;
          if (parser == null) {
            synchronized (ICMDeviceInfoList.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<ICMDeviceInfoList>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED: {
        return (byte) 1;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        return null;
      }
      }
      throw new UnsupportedOperationException();
    }


    private static final ICMDeviceInfoList DEFAULT_INSTANCE;
    static {
      ICMDeviceInfoList defaultInstance = new ICMDeviceInfoList();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        ICMDeviceInfoList.class, defaultInstance);
    }

    public static RpICM.ICMDeviceInfoList getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<ICMDeviceInfoList> PARSER;

    public static com.google.protobuf.Parser<ICMDeviceInfoList> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface ICMUpdateDeviceInfoOrBuilder extends MessageLiteOrBuilder {

    /**
     * <code>int32 deviceIndex = 1;</code>
     */
    int getDeviceIndex();

    /**
     * <code>int32 isValid = 2;</code>
     */
    int getIsValid();

    /**
     * <code>int32 lastUpdateTime = 3;</code>
     */
    int getLastUpdateTime();

    @Override
    MessageLite getDefaultInstanceForType();

    @Override
    boolean isInitialized();
  }
  /**
   * Protobuf type {@code ICMUpdateDeviceInfo}
   */
  public  static final class ICMUpdateDeviceInfo extends
      GeneratedMessageLite<
          ICMUpdateDeviceInfo, ICMUpdateDeviceInfo.Builder> implements
      ICMUpdateDeviceInfoOrBuilder {
    private ICMUpdateDeviceInfo() {
    }
    /**
     * <code>int32 deviceIndex = 1;</code>
     */
    public static final int DEVICEINDEX_FIELD_NUMBER = 1;
    private int deviceIndex_;
    /**
     * <code>int32 deviceIndex = 1;</code>
     */
    @Override
    public int getDeviceIndex() {
      return deviceIndex_;
    }
    /**
     * <code>int32 deviceIndex = 1;</code>
     */
    private void setDeviceIndex(int value) {
      
      deviceIndex_ = value;
    }
    /**
     * <code>int32 deviceIndex = 1;</code>
     */
    private void clearDeviceIndex() {
      
      deviceIndex_ = 0;
    }

    /**
     * <code>int32 isValid = 2;</code>
     */
    public static final int ISVALID_FIELD_NUMBER = 2;
    private int isValid_;
    /**
     * <code>int32 isValid = 2;</code>
     */
    @Override
    public int getIsValid() {
      return isValid_;
    }
    /**
     * <code>int32 isValid = 2;</code>
     */
    private void setIsValid(int value) {
      
      isValid_ = value;
    }
    /**
     * <code>int32 isValid = 2;</code>
     */
    private void clearIsValid() {
      
      isValid_ = 0;
    }

    /**
     * <code>int32 lastUpdateTime = 3;</code>
     */
    public static final int LASTUPDATETIME_FIELD_NUMBER = 3;
    private int lastUpdateTime_;
    /**
     * <code>int32 lastUpdateTime = 3;</code>
     */
    @Override
    public int getLastUpdateTime() {
      return lastUpdateTime_;
    }
    /**
     * <code>int32 lastUpdateTime = 3;</code>
     */
    private void setLastUpdateTime(int value) {
      
      lastUpdateTime_ = value;
    }
    /**
     * <code>int32 lastUpdateTime = 3;</code>
     */
    private void clearLastUpdateTime() {
      
      lastUpdateTime_ = 0;
    }

    public static RpICM.ICMUpdateDeviceInfo parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static RpICM.ICMUpdateDeviceInfo parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static RpICM.ICMUpdateDeviceInfo parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static RpICM.ICMUpdateDeviceInfo parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static RpICM.ICMUpdateDeviceInfo parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static RpICM.ICMUpdateDeviceInfo parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static RpICM.ICMUpdateDeviceInfo parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static RpICM.ICMUpdateDeviceInfo parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static RpICM.ICMUpdateDeviceInfo parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static RpICM.ICMUpdateDeviceInfo parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static RpICM.ICMUpdateDeviceInfo parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static RpICM.ICMUpdateDeviceInfo parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(ICMUpdateDeviceInfo prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code ICMUpdateDeviceInfo}
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          ICMUpdateDeviceInfo, Builder> implements
        ICMUpdateDeviceInfoOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>int32 deviceIndex = 1;</code>
       */
      @Override
      public int getDeviceIndex() {
        return instance.getDeviceIndex();
      }
      /**
       * <code>int32 deviceIndex = 1;</code>
       */
      public Builder setDeviceIndex(int value) {
        copyOnWrite();
        instance.setDeviceIndex(value);
        return this;
      }
      /**
       * <code>int32 deviceIndex = 1;</code>
       */
      public Builder clearDeviceIndex() {
        copyOnWrite();
        instance.clearDeviceIndex();
        return this;
      }

      /**
       * <code>int32 isValid = 2;</code>
       */
      @Override
      public int getIsValid() {
        return instance.getIsValid();
      }
      /**
       * <code>int32 isValid = 2;</code>
       */
      public Builder setIsValid(int value) {
        copyOnWrite();
        instance.setIsValid(value);
        return this;
      }
      /**
       * <code>int32 isValid = 2;</code>
       */
      public Builder clearIsValid() {
        copyOnWrite();
        instance.clearIsValid();
        return this;
      }

      /**
       * <code>int32 lastUpdateTime = 3;</code>
       */
      @Override
      public int getLastUpdateTime() {
        return instance.getLastUpdateTime();
      }
      /**
       * <code>int32 lastUpdateTime = 3;</code>
       */
      public Builder setLastUpdateTime(int value) {
        copyOnWrite();
        instance.setLastUpdateTime(value);
        return this;
      }
      /**
       * <code>int32 lastUpdateTime = 3;</code>
       */
      public Builder clearLastUpdateTime() {
        copyOnWrite();
        instance.clearLastUpdateTime();
        return this;
      }
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new ICMUpdateDeviceInfo();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
              "deviceIndex_",
              "isValid_",
              "lastUpdateTime_",
            };
            String info =
                "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0004" +
                "\u0002\u0004\u0003\u0004";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<ICMUpdateDeviceInfo> parser = PARSER;
          if (parser == null) {
            synchronized (ICMUpdateDeviceInfo.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<ICMUpdateDeviceInfo>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED: {
        return (byte) 1;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        return null;
      }
      }
      throw new UnsupportedOperationException();
    }


    private static final ICMUpdateDeviceInfo DEFAULT_INSTANCE;
    static {
      ICMUpdateDeviceInfo defaultInstance = new ICMUpdateDeviceInfo();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        ICMUpdateDeviceInfo.class, defaultInstance);
    }

    public static RpICM.ICMUpdateDeviceInfo getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<ICMUpdateDeviceInfo> PARSER;

    public static com.google.protobuf.Parser<ICMUpdateDeviceInfo> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface ICMUpdateDeviceInfoListOrBuilder extends MessageLiteOrBuilder {

    /**
     * <code>repeated ICMUpdateDeviceInfo reqFenResults = 1;</code>
     */
    java.util.List<RpICM.ICMUpdateDeviceInfo>
        getReqFenResultsList();
    /**
     * <code>repeated ICMUpdateDeviceInfo reqFenResults = 1;</code>
     */
    RpICM.ICMUpdateDeviceInfo getReqFenResults(int index);
    /**
     * <code>repeated ICMUpdateDeviceInfo reqFenResults = 1;</code>
     */
    int getReqFenResultsCount();

    @Override
    MessageLite getDefaultInstanceForType();

    @Override
    boolean isInitialized();
  }
  /**
   * Protobuf type {@code ICMUpdateDeviceInfoList}
   */
  public  static final class ICMUpdateDeviceInfoList extends
      GeneratedMessageLite<
          ICMUpdateDeviceInfoList, ICMUpdateDeviceInfoList.Builder> implements
      ICMUpdateDeviceInfoListOrBuilder {
    private ICMUpdateDeviceInfoList() {
      reqFenResults_ = emptyProtobufList();
    }
    /**
     * <code>repeated ICMUpdateDeviceInfo reqFenResults = 1;</code>
     */
    public static final int REQFENRESULTS_FIELD_NUMBER = 1;
    private com.google.protobuf.Internal.ProtobufList<RpICM.ICMUpdateDeviceInfo> reqFenResults_;
    /**
     * <code>repeated ICMUpdateDeviceInfo reqFenResults = 1;</code>
     */
    @Override
    public java.util.List<RpICM.ICMUpdateDeviceInfo> getReqFenResultsList() {
      return reqFenResults_;
    }
    /**
     * <code>repeated ICMUpdateDeviceInfo reqFenResults = 1;</code>
     */
    public java.util.List<? extends RpICM.ICMUpdateDeviceInfoOrBuilder> 
        getReqFenResultsOrBuilderList() {
      return reqFenResults_;
    }
    /**
     * <code>repeated ICMUpdateDeviceInfo reqFenResults = 1;</code>
     */
    @Override
    public int getReqFenResultsCount() {
      return reqFenResults_.size();
    }
    /**
     * <code>repeated ICMUpdateDeviceInfo reqFenResults = 1;</code>
     */
    @Override
    public RpICM.ICMUpdateDeviceInfo getReqFenResults(int index) {
      return reqFenResults_.get(index);
    }
    /**
     * <code>repeated ICMUpdateDeviceInfo reqFenResults = 1;</code>
     */
    public RpICM.ICMUpdateDeviceInfoOrBuilder getReqFenResultsOrBuilder(
        int index) {
      return reqFenResults_.get(index);
    }
    private void ensureReqFenResultsIsMutable() {
      com.google.protobuf.Internal.ProtobufList<RpICM.ICMUpdateDeviceInfo> tmp = reqFenResults_;
      if (!tmp.isModifiable()) {
        reqFenResults_ =
          GeneratedMessageLite.mutableCopy(tmp);
       }
    }

    /**
     * <code>repeated ICMUpdateDeviceInfo reqFenResults = 1;</code>
     */
    private void setReqFenResults(
        int index, RpICM.ICMUpdateDeviceInfo value) {
      value.getClass();
  ensureReqFenResultsIsMutable();
      reqFenResults_.set(index, value);
    }
    /**
     * <code>repeated ICMUpdateDeviceInfo reqFenResults = 1;</code>
     */
    private void addReqFenResults(RpICM.ICMUpdateDeviceInfo value) {
      value.getClass();
  ensureReqFenResultsIsMutable();
      reqFenResults_.add(value);
    }
    /**
     * <code>repeated ICMUpdateDeviceInfo reqFenResults = 1;</code>
     */
    private void addReqFenResults(
        int index, RpICM.ICMUpdateDeviceInfo value) {
      value.getClass();
  ensureReqFenResultsIsMutable();
      reqFenResults_.add(index, value);
    }
    /**
     * <code>repeated ICMUpdateDeviceInfo reqFenResults = 1;</code>
     */
    private void addAllReqFenResults(
        Iterable<? extends RpICM.ICMUpdateDeviceInfo> values) {
      ensureReqFenResultsIsMutable();
      AbstractMessageLite.addAll(
          values, reqFenResults_);
    }
    /**
     * <code>repeated ICMUpdateDeviceInfo reqFenResults = 1;</code>
     */
    private void clearReqFenResults() {
      reqFenResults_ = emptyProtobufList();
    }
    /**
     * <code>repeated ICMUpdateDeviceInfo reqFenResults = 1;</code>
     */
    private void removeReqFenResults(int index) {
      ensureReqFenResultsIsMutable();
      reqFenResults_.remove(index);
    }

    public static RpICM.ICMUpdateDeviceInfoList parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static RpICM.ICMUpdateDeviceInfoList parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static RpICM.ICMUpdateDeviceInfoList parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static RpICM.ICMUpdateDeviceInfoList parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static RpICM.ICMUpdateDeviceInfoList parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static RpICM.ICMUpdateDeviceInfoList parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static RpICM.ICMUpdateDeviceInfoList parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static RpICM.ICMUpdateDeviceInfoList parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static RpICM.ICMUpdateDeviceInfoList parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static RpICM.ICMUpdateDeviceInfoList parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static RpICM.ICMUpdateDeviceInfoList parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static RpICM.ICMUpdateDeviceInfoList parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(ICMUpdateDeviceInfoList prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code ICMUpdateDeviceInfoList}
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          ICMUpdateDeviceInfoList, Builder> implements
        ICMUpdateDeviceInfoListOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>repeated ICMUpdateDeviceInfo reqFenResults = 1;</code>
       */
      @Override
      public java.util.List<RpICM.ICMUpdateDeviceInfo> getReqFenResultsList() {
        return java.util.Collections.unmodifiableList(
            instance.getReqFenResultsList());
      }
      /**
       * <code>repeated ICMUpdateDeviceInfo reqFenResults = 1;</code>
       */
      @Override
      public int getReqFenResultsCount() {
        return instance.getReqFenResultsCount();
      }/**
       * <code>repeated ICMUpdateDeviceInfo reqFenResults = 1;</code>
       */
      @Override
      public RpICM.ICMUpdateDeviceInfo getReqFenResults(int index) {
        return instance.getReqFenResults(index);
      }
      /**
       * <code>repeated ICMUpdateDeviceInfo reqFenResults = 1;</code>
       */
      public Builder setReqFenResults(
          int index, RpICM.ICMUpdateDeviceInfo value) {
        copyOnWrite();
        instance.setReqFenResults(index, value);
        return this;
      }
      /**
       * <code>repeated ICMUpdateDeviceInfo reqFenResults = 1;</code>
       */
      public Builder setReqFenResults(
          int index, RpICM.ICMUpdateDeviceInfo.Builder builderForValue) {
        copyOnWrite();
        instance.setReqFenResults(index, builderForValue.build());
        return this;
      }
      /**
       * <code>repeated ICMUpdateDeviceInfo reqFenResults = 1;</code>
       */
      public Builder addReqFenResults(RpICM.ICMUpdateDeviceInfo value) {
        copyOnWrite();
        instance.addReqFenResults(value);
        return this;
      }
      /**
       * <code>repeated ICMUpdateDeviceInfo reqFenResults = 1;</code>
       */
      public Builder addReqFenResults(
          int index, RpICM.ICMUpdateDeviceInfo value) {
        copyOnWrite();
        instance.addReqFenResults(index, value);
        return this;
      }
      /**
       * <code>repeated ICMUpdateDeviceInfo reqFenResults = 1;</code>
       */
      public Builder addReqFenResults(
          RpICM.ICMUpdateDeviceInfo.Builder builderForValue) {
        copyOnWrite();
        instance.addReqFenResults(builderForValue.build());
        return this;
      }
      /**
       * <code>repeated ICMUpdateDeviceInfo reqFenResults = 1;</code>
       */
      public Builder addReqFenResults(
          int index, RpICM.ICMUpdateDeviceInfo.Builder builderForValue) {
        copyOnWrite();
        instance.addReqFenResults(index, builderForValue.build());
        return this;
      }
      /**
       * <code>repeated ICMUpdateDeviceInfo reqFenResults = 1;</code>
       */
      public Builder addAllReqFenResults(
          Iterable<? extends RpICM.ICMUpdateDeviceInfo> values) {
        copyOnWrite();
        instance.addAllReqFenResults(values);
        return this;
      }
      /**
       * <code>repeated ICMUpdateDeviceInfo reqFenResults = 1;</code>
       */
      public Builder clearReqFenResults() {
        copyOnWrite();
        instance.clearReqFenResults();
        return this;
      }
      /**
       * <code>repeated ICMUpdateDeviceInfo reqFenResults = 1;</code>
       */
      public Builder removeReqFenResults(int index) {
        copyOnWrite();
        instance.removeReqFenResults(index);
        return this;
      }
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new ICMUpdateDeviceInfoList();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
              "reqFenResults_",
              RpICM.ICMUpdateDeviceInfo.class,
            };
            String info =
                "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u001b";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<ICMUpdateDeviceInfoList> parser = PARSER;
          if (parser == null) {
            synchronized (ICMUpdateDeviceInfoList.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<ICMUpdateDeviceInfoList>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED: {
        return (byte) 1;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        return null;
      }
      }
      throw new UnsupportedOperationException();
    }


    private static final ICMUpdateDeviceInfoList DEFAULT_INSTANCE;
    static {
      ICMUpdateDeviceInfoList defaultInstance = new ICMUpdateDeviceInfoList();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        ICMUpdateDeviceInfoList.class, defaultInstance);
    }

    public static RpICM.ICMUpdateDeviceInfoList getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<ICMUpdateDeviceInfoList> PARSER;

    public static com.google.protobuf.Parser<ICMUpdateDeviceInfoList> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface GeneratePublicRSAKeyMessageOrBuilder extends MessageLiteOrBuilder {
    @Override
    MessageLite getDefaultInstanceForType();

    @Override
    boolean isInitialized();
  }
  /**
   * Protobuf type {@code GeneratePublicRSAKeyMessage}
   */
  public  static final class GeneratePublicRSAKeyMessage extends
      GeneratedMessageLite<
          GeneratePublicRSAKeyMessage, GeneratePublicRSAKeyMessage.Builder> implements
      GeneratePublicRSAKeyMessageOrBuilder {
    private GeneratePublicRSAKeyMessage() {
    }
    public static RpICM.GeneratePublicRSAKeyMessage parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static RpICM.GeneratePublicRSAKeyMessage parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static RpICM.GeneratePublicRSAKeyMessage parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static RpICM.GeneratePublicRSAKeyMessage parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static RpICM.GeneratePublicRSAKeyMessage parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static RpICM.GeneratePublicRSAKeyMessage parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static RpICM.GeneratePublicRSAKeyMessage parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static RpICM.GeneratePublicRSAKeyMessage parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static RpICM.GeneratePublicRSAKeyMessage parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static RpICM.GeneratePublicRSAKeyMessage parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static RpICM.GeneratePublicRSAKeyMessage parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static RpICM.GeneratePublicRSAKeyMessage parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(GeneratePublicRSAKeyMessage prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code GeneratePublicRSAKeyMessage}
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          GeneratePublicRSAKeyMessage, Builder> implements
        GeneratePublicRSAKeyMessageOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new GeneratePublicRSAKeyMessage();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = null;
            String info =
                "\u0000\u0000";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<GeneratePublicRSAKeyMessage> parser = PARSER;
          if (parser == null) {
            synchronized (GeneratePublicRSAKeyMessage.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<GeneratePublicRSAKeyMessage>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED: {
        return (byte) 1;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        return null;
      }
      }
      throw new UnsupportedOperationException();
    }


    private static final GeneratePublicRSAKeyMessage DEFAULT_INSTANCE;
    static {
      GeneratePublicRSAKeyMessage defaultInstance = new GeneratePublicRSAKeyMessage();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        GeneratePublicRSAKeyMessage.class, defaultInstance);
    }

    public static RpICM.GeneratePublicRSAKeyMessage getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<GeneratePublicRSAKeyMessage> PARSER;

    public static com.google.protobuf.Parser<GeneratePublicRSAKeyMessage> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface SetAESSecretKeyInfoMessageOrBuilder extends MessageLiteOrBuilder {

    /**
     * <code>string encryptAESKey = 1;</code>
     */
    String getEncryptAESKey();
    /**
     * <code>string encryptAESKey = 1;</code>
     */
    ByteString
        getEncryptAESKeyBytes();

    @Override
    MessageLite getDefaultInstanceForType();

    @Override
    boolean isInitialized();
  }
  /**
   * Protobuf type {@code SetAESSecretKeyInfoMessage}
   */
  public  static final class SetAESSecretKeyInfoMessage extends
      GeneratedMessageLite<
          SetAESSecretKeyInfoMessage, SetAESSecretKeyInfoMessage.Builder> implements
      SetAESSecretKeyInfoMessageOrBuilder {
    private SetAESSecretKeyInfoMessage() {
      encryptAESKey_ = "";
    }
    /**
     * <code>string encryptAESKey = 1;</code>
     */
    public static final int ENCRYPTAESKEY_FIELD_NUMBER = 1;
    private String encryptAESKey_;
    /**
     * <code>string encryptAESKey = 1;</code>
     */
    @Override
    public String getEncryptAESKey() {
      return encryptAESKey_;
    }
    /**
     * <code>string encryptAESKey = 1;</code>
     */
    @Override
    public ByteString
        getEncryptAESKeyBytes() {
      return ByteString.copyFromUtf8(encryptAESKey_);
    }
    /**
     * <code>string encryptAESKey = 1;</code>
     */
    private void setEncryptAESKey(
        String value) {
      value.getClass();
  
      encryptAESKey_ = value;
    }
    /**
     * <code>string encryptAESKey = 1;</code>
     */
    private void clearEncryptAESKey() {
      
      encryptAESKey_ = getDefaultInstance().getEncryptAESKey();
    }
    /**
     * <code>string encryptAESKey = 1;</code>
     */
    private void setEncryptAESKeyBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      
      encryptAESKey_ = value.toStringUtf8();
    }

    public static RpICM.SetAESSecretKeyInfoMessage parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static RpICM.SetAESSecretKeyInfoMessage parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static RpICM.SetAESSecretKeyInfoMessage parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static RpICM.SetAESSecretKeyInfoMessage parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static RpICM.SetAESSecretKeyInfoMessage parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static RpICM.SetAESSecretKeyInfoMessage parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static RpICM.SetAESSecretKeyInfoMessage parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static RpICM.SetAESSecretKeyInfoMessage parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static RpICM.SetAESSecretKeyInfoMessage parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static RpICM.SetAESSecretKeyInfoMessage parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static RpICM.SetAESSecretKeyInfoMessage parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static RpICM.SetAESSecretKeyInfoMessage parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(SetAESSecretKeyInfoMessage prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code SetAESSecretKeyInfoMessage}
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          SetAESSecretKeyInfoMessage, Builder> implements
        SetAESSecretKeyInfoMessageOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>string encryptAESKey = 1;</code>
       */
      @Override
      public String getEncryptAESKey() {
        return instance.getEncryptAESKey();
      }
      /**
       * <code>string encryptAESKey = 1;</code>
       */
      @Override
      public ByteString
          getEncryptAESKeyBytes() {
        return instance.getEncryptAESKeyBytes();
      }
      /**
       * <code>string encryptAESKey = 1;</code>
       */
      public Builder setEncryptAESKey(
          String value) {
        copyOnWrite();
        instance.setEncryptAESKey(value);
        return this;
      }
      /**
       * <code>string encryptAESKey = 1;</code>
       */
      public Builder clearEncryptAESKey() {
        copyOnWrite();
        instance.clearEncryptAESKey();
        return this;
      }
      /**
       * <code>string encryptAESKey = 1;</code>
       */
      public Builder setEncryptAESKeyBytes(
          ByteString value) {
        copyOnWrite();
        instance.setEncryptAESKeyBytes(value);
        return this;
      }
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new SetAESSecretKeyInfoMessage();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
              "encryptAESKey_",
            };
            String info =
                "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0208";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<SetAESSecretKeyInfoMessage> parser = PARSER;
          if (parser == null) {
            synchronized (SetAESSecretKeyInfoMessage.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<SetAESSecretKeyInfoMessage>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED: {
        return (byte) 1;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        return null;
      }
      }
      throw new UnsupportedOperationException();
    }


    private static final SetAESSecretKeyInfoMessage DEFAULT_INSTANCE;
    static {
      SetAESSecretKeyInfoMessage defaultInstance = new SetAESSecretKeyInfoMessage();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        SetAESSecretKeyInfoMessage.class, defaultInstance);
    }

    public static RpICM.SetAESSecretKeyInfoMessage getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<SetAESSecretKeyInfoMessage> PARSER;

    public static com.google.protobuf.Parser<SetAESSecretKeyInfoMessage> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface GetJwtTokenWithLoginInfoMessageOrBuilder extends MessageLiteOrBuilder {

    /**
     * <code>string ak = 1;</code>
     */
    String getAk();
    /**
     * <code>string ak = 1;</code>
     */
    ByteString
        getAkBytes();

    /**
     * <code>string xt = 2;</code>
     */
    String getXt();
    /**
     * <code>string xt = 2;</code>
     */
    ByteString
        getXtBytes();

    @Override
    MessageLite getDefaultInstanceForType();

    @Override
    boolean isInitialized();
  }
  /**
   * Protobuf type {@code GetJwtTokenWithLoginInfoMessage}
   */
  public  static final class GetJwtTokenWithLoginInfoMessage extends
      GeneratedMessageLite<
          GetJwtTokenWithLoginInfoMessage, GetJwtTokenWithLoginInfoMessage.Builder> implements
      GetJwtTokenWithLoginInfoMessageOrBuilder {
    private GetJwtTokenWithLoginInfoMessage() {
      ak_ = "";
      xt_ = "";
    }
    /**
     * <code>string ak = 1;</code>
     */
    public static final int AK_FIELD_NUMBER = 1;
    private String ak_;
    /**
     * <code>string ak = 1;</code>
     */
    @Override
    public String getAk() {
      return ak_;
    }
    /**
     * <code>string ak = 1;</code>
     */
    @Override
    public ByteString
        getAkBytes() {
      return ByteString.copyFromUtf8(ak_);
    }
    /**
     * <code>string ak = 1;</code>
     */
    private void setAk(
        String value) {
      value.getClass();
  
      ak_ = value;
    }
    /**
     * <code>string ak = 1;</code>
     */
    private void clearAk() {
      
      ak_ = getDefaultInstance().getAk();
    }
    /**
     * <code>string ak = 1;</code>
     */
    private void setAkBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      
      ak_ = value.toStringUtf8();
    }

    /**
     * <code>string xt = 2;</code>
     */
    public static final int XT_FIELD_NUMBER = 2;
    private String xt_;
    /**
     * <code>string xt = 2;</code>
     */
    @Override
    public String getXt() {
      return xt_;
    }
    /**
     * <code>string xt = 2;</code>
     */
    @Override
    public ByteString
        getXtBytes() {
      return ByteString.copyFromUtf8(xt_);
    }
    /**
     * <code>string xt = 2;</code>
     */
    private void setXt(
        String value) {
      value.getClass();
  
      xt_ = value;
    }
    /**
     * <code>string xt = 2;</code>
     */
    private void clearXt() {
      
      xt_ = getDefaultInstance().getXt();
    }
    /**
     * <code>string xt = 2;</code>
     */
    private void setXtBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      
      xt_ = value.toStringUtf8();
    }

    public static RpICM.GetJwtTokenWithLoginInfoMessage parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static RpICM.GetJwtTokenWithLoginInfoMessage parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static RpICM.GetJwtTokenWithLoginInfoMessage parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static RpICM.GetJwtTokenWithLoginInfoMessage parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static RpICM.GetJwtTokenWithLoginInfoMessage parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static RpICM.GetJwtTokenWithLoginInfoMessage parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static RpICM.GetJwtTokenWithLoginInfoMessage parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static RpICM.GetJwtTokenWithLoginInfoMessage parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static RpICM.GetJwtTokenWithLoginInfoMessage parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static RpICM.GetJwtTokenWithLoginInfoMessage parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static RpICM.GetJwtTokenWithLoginInfoMessage parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static RpICM.GetJwtTokenWithLoginInfoMessage parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(GetJwtTokenWithLoginInfoMessage prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code GetJwtTokenWithLoginInfoMessage}
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          GetJwtTokenWithLoginInfoMessage, Builder> implements
        GetJwtTokenWithLoginInfoMessageOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>string ak = 1;</code>
       */
      @Override
      public String getAk() {
        return instance.getAk();
      }
      /**
       * <code>string ak = 1;</code>
       */
      @Override
      public ByteString
          getAkBytes() {
        return instance.getAkBytes();
      }
      /**
       * <code>string ak = 1;</code>
       */
      public Builder setAk(
          String value) {
        copyOnWrite();
        instance.setAk(value);
        return this;
      }
      /**
       * <code>string ak = 1;</code>
       */
      public Builder clearAk() {
        copyOnWrite();
        instance.clearAk();
        return this;
      }
      /**
       * <code>string ak = 1;</code>
       */
      public Builder setAkBytes(
          ByteString value) {
        copyOnWrite();
        instance.setAkBytes(value);
        return this;
      }

      /**
       * <code>string xt = 2;</code>
       */
      @Override
      public String getXt() {
        return instance.getXt();
      }
      /**
       * <code>string xt = 2;</code>
       */
      @Override
      public ByteString
          getXtBytes() {
        return instance.getXtBytes();
      }
      /**
       * <code>string xt = 2;</code>
       */
      public Builder setXt(
          String value) {
        copyOnWrite();
        instance.setXt(value);
        return this;
      }
      /**
       * <code>string xt = 2;</code>
       */
      public Builder clearXt() {
        copyOnWrite();
        instance.clearXt();
        return this;
      }
      /**
       * <code>string xt = 2;</code>
       */
      public Builder setXtBytes(
          ByteString value) {
        copyOnWrite();
        instance.setXtBytes(value);
        return this;
      }
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new GetJwtTokenWithLoginInfoMessage();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
              "ak_",
              "xt_",
            };
            String info =
                "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0208" +
                "\u0002\u0208";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<GetJwtTokenWithLoginInfoMessage> parser = PARSER;
          if (parser == null) {
            synchronized (GetJwtTokenWithLoginInfoMessage.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<GetJwtTokenWithLoginInfoMessage>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED: {
        return (byte) 1;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        return null;
      }
      }
      throw new UnsupportedOperationException();
    }


    private static final GetJwtTokenWithLoginInfoMessage DEFAULT_INSTANCE;
    static {
      GetJwtTokenWithLoginInfoMessage defaultInstance = new GetJwtTokenWithLoginInfoMessage();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        GetJwtTokenWithLoginInfoMessage.class, defaultInstance);
    }

    public static RpICM.GetJwtTokenWithLoginInfoMessage getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<GetJwtTokenWithLoginInfoMessage> PARSER;

    public static com.google.protobuf.Parser<GetJwtTokenWithLoginInfoMessage> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface DecryptICMDataMessageOrBuilder extends MessageLiteOrBuilder {

    /**
     * <code>string source = 1;</code>
     */
    String getSource();
    /**
     * <code>string source = 1;</code>
     */
    ByteString
        getSourceBytes();

    @Override
    MessageLite getDefaultInstanceForType();

    @Override
    boolean isInitialized();
  }
  /**
   * Protobuf type {@code DecryptICMDataMessage}
   */
  public  static final class DecryptICMDataMessage extends
      GeneratedMessageLite<
          DecryptICMDataMessage, DecryptICMDataMessage.Builder> implements
      DecryptICMDataMessageOrBuilder {
    private DecryptICMDataMessage() {
      source_ = "";
    }
    /**
     * <code>string source = 1;</code>
     */
    public static final int SOURCE_FIELD_NUMBER = 1;
    private String source_;
    /**
     * <code>string source = 1;</code>
     */
    @Override
    public String getSource() {
      return source_;
    }
    /**
     * <code>string source = 1;</code>
     */
    @Override
    public ByteString
        getSourceBytes() {
      return ByteString.copyFromUtf8(source_);
    }
    /**
     * <code>string source = 1;</code>
     */
    private void setSource(
        String value) {
      value.getClass();
  
      source_ = value;
    }
    /**
     * <code>string source = 1;</code>
     */
    private void clearSource() {
      
      source_ = getDefaultInstance().getSource();
    }
    /**
     * <code>string source = 1;</code>
     */
    private void setSourceBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      
      source_ = value.toStringUtf8();
    }

    public static RpICM.DecryptICMDataMessage parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static RpICM.DecryptICMDataMessage parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static RpICM.DecryptICMDataMessage parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static RpICM.DecryptICMDataMessage parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static RpICM.DecryptICMDataMessage parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static RpICM.DecryptICMDataMessage parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static RpICM.DecryptICMDataMessage parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static RpICM.DecryptICMDataMessage parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static RpICM.DecryptICMDataMessage parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static RpICM.DecryptICMDataMessage parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static RpICM.DecryptICMDataMessage parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static RpICM.DecryptICMDataMessage parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(DecryptICMDataMessage prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code DecryptICMDataMessage}
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          DecryptICMDataMessage, Builder> implements
        DecryptICMDataMessageOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>string source = 1;</code>
       */
      @Override
      public String getSource() {
        return instance.getSource();
      }
      /**
       * <code>string source = 1;</code>
       */
      @Override
      public ByteString
          getSourceBytes() {
        return instance.getSourceBytes();
      }
      /**
       * <code>string source = 1;</code>
       */
      public Builder setSource(
          String value) {
        copyOnWrite();
        instance.setSource(value);
        return this;
      }
      /**
       * <code>string source = 1;</code>
       */
      public Builder clearSource() {
        copyOnWrite();
        instance.clearSource();
        return this;
      }
      /**
       * <code>string source = 1;</code>
       */
      public Builder setSourceBytes(
          ByteString value) {
        copyOnWrite();
        instance.setSourceBytes(value);
        return this;
      }
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new DecryptICMDataMessage();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
              "source_",
            };
            String info =
                "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0208";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<DecryptICMDataMessage> parser = PARSER;
          if (parser == null) {
            synchronized (DecryptICMDataMessage.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<DecryptICMDataMessage>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED: {
        return (byte) 1;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        return null;
      }
      }
      throw new UnsupportedOperationException();
    }


    private static final DecryptICMDataMessage DEFAULT_INSTANCE;
    static {
      DecryptICMDataMessage defaultInstance = new DecryptICMDataMessage();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        DecryptICMDataMessage.class, defaultInstance);
    }

    public static RpICM.DecryptICMDataMessage getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<DecryptICMDataMessage> PARSER;

    public static com.google.protobuf.Parser<DecryptICMDataMessage> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Protobuf enum {@code ICMDeviceType}
   */
  public enum ICMDeviceType
      implements Internal.EnumLite {
    /**
     * <code>ICMDeviceType_Default = 0;</code>
     */
    ICMDeviceType_Default(0),
    /**
     * <code>ICMDeviceType_Unknown = -1;</code>
     */
    ICMDeviceType_Unknown(-1),
    /**
     * <code>ICMDeviceType_DVR = 100;</code>
     */
    ICMDeviceType_DVR(100),
    /**
     * <code>ICMDeviceType_NVR = 101;</code>
     */
    ICMDeviceType_NVR(101),
    /**
     * <code>ICMDeviceType_IPCamera = 102;</code>
     */
    ICMDeviceType_IPCamera(102),
    /**
     * <code>ICMDeviceType_VideoEncoder = 103;</code>
     */
    ICMDeviceType_VideoEncoder(103),
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>ICMDeviceType_Default = 0;</code>
     */
    public static final int ICMDeviceType_Default_VALUE = 0;
    /**
     * <code>ICMDeviceType_Unknown = -1;</code>
     */
    public static final int ICMDeviceType_Unknown_VALUE = -1;
    /**
     * <code>ICMDeviceType_DVR = 100;</code>
     */
    public static final int ICMDeviceType_DVR_VALUE = 100;
    /**
     * <code>ICMDeviceType_NVR = 101;</code>
     */
    public static final int ICMDeviceType_NVR_VALUE = 101;
    /**
     * <code>ICMDeviceType_IPCamera = 102;</code>
     */
    public static final int ICMDeviceType_IPCamera_VALUE = 102;
    /**
     * <code>ICMDeviceType_VideoEncoder = 103;</code>
     */
    public static final int ICMDeviceType_VideoEncoder_VALUE = 103;


    @Override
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
    public static ICMDeviceType valueOf(int value) {
      return forNumber(value);
    }

    public static ICMDeviceType forNumber(int value) {
      switch (value) {
        case 0: return ICMDeviceType_Default;
        case -1: return ICMDeviceType_Unknown;
        case 100: return ICMDeviceType_DVR;
        case 101: return ICMDeviceType_NVR;
        case 102: return ICMDeviceType_IPCamera;
        case 103: return ICMDeviceType_VideoEncoder;
        default: return null;
      }
    }

    public static Internal.EnumLiteMap<ICMDeviceType>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final Internal.EnumLiteMap<
        ICMDeviceType> internalValueMap =
          new Internal.EnumLiteMap<ICMDeviceType>() {
            @Override
            public ICMDeviceType findValueByNumber(int number) {
              return ICMDeviceType.forNumber(number);
            }
          };

    public static Internal.EnumVerifier 
        internalGetVerifier() {
      return ICMDeviceTypeVerifier.INSTANCE;
    }

    private static final class ICMDeviceTypeVerifier implements 
         Internal.EnumVerifier { 
            static final Internal.EnumVerifier           INSTANCE = new ICMDeviceTypeVerifier();
            @Override
            public boolean isInRange(int number) {
              return ICMDeviceType.forNumber(number) != null;
            }
          };

    private final int value;

    private ICMDeviceType(int value) {
      this.value = value;
    }
  }

  /**
   * Protobuf enum {@code ICMSearchVersion}
   */
  public enum ICMSearchVersion
      implements Internal.EnumLite {
    /**
     * <code>ICMSearchVersion_Unknown = 0;</code>
     */
    ICMSearchVersion_Unknown(0),
    /**
     * <code>ICMSearchVersion_Legacy = 1;</code>
     */
    ICMSearchVersion_Legacy(1),
    /**
     * <code>ICMSearchVersion_SambaLike = 2;</code>
     */
    ICMSearchVersion_SambaLike(2),
    /**
     * <code>ICMSearchVersion_Samba = 3;</code>
     */
    ICMSearchVersion_Samba(3),
    /**
     * <code>ICMSearchVersion_G2Search = 4;</code>
     */
    ICMSearchVersion_G2Search(4),
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>ICMSearchVersion_Unknown = 0;</code>
     */
    public static final int ICMSearchVersion_Unknown_VALUE = 0;
    /**
     * <code>ICMSearchVersion_Legacy = 1;</code>
     */
    public static final int ICMSearchVersion_Legacy_VALUE = 1;
    /**
     * <code>ICMSearchVersion_SambaLike = 2;</code>
     */
    public static final int ICMSearchVersion_SambaLike_VALUE = 2;
    /**
     * <code>ICMSearchVersion_Samba = 3;</code>
     */
    public static final int ICMSearchVersion_Samba_VALUE = 3;
    /**
     * <code>ICMSearchVersion_G2Search = 4;</code>
     */
    public static final int ICMSearchVersion_G2Search_VALUE = 4;


    @Override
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
    public static ICMSearchVersion valueOf(int value) {
      return forNumber(value);
    }

    public static ICMSearchVersion forNumber(int value) {
      switch (value) {
        case 0: return ICMSearchVersion_Unknown;
        case 1: return ICMSearchVersion_Legacy;
        case 2: return ICMSearchVersion_SambaLike;
        case 3: return ICMSearchVersion_Samba;
        case 4: return ICMSearchVersion_G2Search;
        default: return null;
      }
    }

    public static Internal.EnumLiteMap<ICMSearchVersion>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final Internal.EnumLiteMap<
        ICMSearchVersion> internalValueMap =
          new Internal.EnumLiteMap<ICMSearchVersion>() {
            @Override
            public ICMSearchVersion findValueByNumber(int number) {
              return ICMSearchVersion.forNumber(number);
            }
          };

    public static Internal.EnumVerifier 
        internalGetVerifier() {
      return ICMSearchVersionVerifier.INSTANCE;
    }

    private static final class ICMSearchVersionVerifier implements 
         Internal.EnumVerifier { 
            static final Internal.EnumVerifier           INSTANCE = new ICMSearchVersionVerifier();
            @Override
            public boolean isInRange(int number) {
              return ICMSearchVersion.forNumber(number) != null;
            }
          };

    private final int value;

    private ICMSearchVersion(int value) {
      this.value = value;
    }
  }

  /**
   * Protobuf enum {@code ICMLiveAudioAction}
   */
  public enum ICMLiveAudioAction
      implements Internal.EnumLite {
    /**
     * <code>ICMLiveAudioAction_None = 0;</code>
     */
    ICMLiveAudioAction_None(0),
    /**
     * <code>ICMLiveAudioAction_Auto_Open = 1;</code>
     */
    ICMLiveAudioAction_Auto_Open(1),
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>ICMLiveAudioAction_None = 0;</code>
     */
    public static final int ICMLiveAudioAction_None_VALUE = 0;
    /**
     * <code>ICMLiveAudioAction_Auto_Open = 1;</code>
     */
    public static final int ICMLiveAudioAction_Auto_Open_VALUE = 1;


    @Override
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
    public static ICMLiveAudioAction valueOf(int value) {
      return forNumber(value);
    }

    public static ICMLiveAudioAction forNumber(int value) {
      switch (value) {
        case 0: return ICMLiveAudioAction_None;
        case 1: return ICMLiveAudioAction_Auto_Open;
        default: return null;
      }
    }

    public static Internal.EnumLiteMap<ICMLiveAudioAction>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final Internal.EnumLiteMap<
        ICMLiveAudioAction> internalValueMap =
          new Internal.EnumLiteMap<ICMLiveAudioAction>() {
            @Override
            public ICMLiveAudioAction findValueByNumber(int number) {
              return ICMLiveAudioAction.forNumber(number);
            }
          };

    public static Internal.EnumVerifier 
        internalGetVerifier() {
      return ICMLiveAudioActionVerifier.INSTANCE;
    }

    private static final class ICMLiveAudioActionVerifier implements 
         Internal.EnumVerifier { 
            static final Internal.EnumVerifier           INSTANCE = new ICMLiveAudioActionVerifier();
            @Override
            public boolean isInRange(int number) {
              return ICMLiveAudioAction.forNumber(number) != null;
            }
          };

    private final int value;

    private ICMLiveAudioAction(int value) {
      this.value = value;
    }
  }

  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }
}
