/*
 * Builds the security token the DRM layer uses, either for one asset or for device activation.
 * Both methods take the chosen activation type from the config, look up its authentication type,
 * and map the token types "create_token" and "create_json" to the generator named "token". That
 * generator's ip, port and path go, with the device identifier and the stored user name, to
 * VGDrmTokenUtil. generateSecurityParameters fills missing asset fields with fixed defaults and
 * returns the token. generateActivationParams uses saved settings instead and wraps the token in
 * an ActivationParams, together with the user name, reason, device name and activation type.
 */
package com.cisco.drma.access.impl;

import android.content.Context;
import android.util.Log;

import com.cisco.drma.access.SecurityParameters;
import com.cisco.drma.access.cargo.Asset;
import com.cisco.drma.access.util.StoredParameters;
import com.cisco.drma.access.util.VGDrmTokenUtil;
import com.solvolia.vgdrm.api.base.VGDrmController;
import com.solvolia.vgdrm.api.generic.VGDrmFactory;

public class SecurityParametersRemoteGenerator implements SecurityParameters {


  //get Generator object and then create the token value.
  @Override
  public String generateSecurityParameters(Context ctx,
                                           Asset asset,
                                           VgConnectConfig config) {
    // The user name is read from the value saved under this key through StoredParameters, not from
    // the asset or the config, so both methods here build tokens for the same saved user.
    String storedUserName = StoredParameters.getParam(ctx, "ConfigurationUserName");

    Log.i("generateSecurityParameters", "storedUserName=" + storedUserName);

    String activationType = config.activation_params.getChosen_type();
    String generatorName = "";

    // The chosen type's authentication entry supplies the token type, which decides both the
    // generator looked up below and which VGDrmTokenUtil method builds the token.
    VgConnectConfig.ActivationParams.ActAuthenticationType.AuthenticationType
        authenticationType =
        config.activation_params.act_authentication_type
            .getAuthenticationTypeByName(activationType);
    String generator_typeName = authenticationType.getToken_tokenType();

    Log.i("generateSecurityParameters", "generator_typeName=" + generator_typeName);

    // Any other token type leaves generatorName empty, so the lookup below searches for "". If a
    // generator is still found, the final else returns null instead of a token.
    if (generator_typeName.equals("create_token") || generator_typeName.equals("create_json")) {
      generatorName = "token";
    }
    Log.i("generateSecurityParameters", "genName=" + generatorName);

    VgConnectConfig.TokenGenerators.Generator generator = null;
    generator = config.token_generators.getGeneratorByName(generatorName);
    String token;
    // A missing generator is logged and yields an empty string. Callers therefore get "" here, and
    // null only when a generator exists but the token type is unknown.
    if (generator == null) {
      Log.e("generateSecurityParameters", "generator is null...????");
      token = "";
    } else {
      VGDrmController agent = VGDrmFactory.getInstance().getVGDrmController();

      Log.i("generateSecurityParameters",
            "user \t\tstoredUserName\t\t\t\t\t\t=" + storedUserName);
      Log.i("generateSecurityParameters",
            "account \tassetInfo.getToken_account()\t\t=" + asset.getToken_account());
      Log.i("generateSecurityParameters",
            "assetId\tassetInfo.getChannel_id()\t\t\t=" + asset.getChannel_id());
      Log.i("generateSecurityParameters",
            "ip\t\t\tgenerator.getToken_ip()\t\t\t\t=" + generator.getToken_ip());
      Log.i("generateSecurityParameters", "port\t\t" +
          "generator.getToken_port()\t\t\t=" + generator.getToken_port());
      Log.i("generateSecurityParameters", "path\t\t" +
          "generator.getToken_path()\t\t\t=" + generator.getToken_path());
      Log.i("generateSecurityParameters", "deviceId\t" +
          "agent.getUniqueDeviceIdentifier()\t=" + agent.getUniqueDeviceIdentifier());
      Log.i("generateSecurityParameters", "expiration assetInfo.getToken_expiration()\t\t=" +
          asset.getToken_expiration());
      // Only hfecm is masked in the log; every other input is printed in full.
      Log.i("generateSecurityParameters",
            "hfecm\t\tassetInfo.getToken_hfecm()\t\t\t=***");
      Log.i("generateSecurityParameters", "tokenType\t" +
          "assetInfo.getToken_type_number()\t=" + asset.getToken_type_number());
      Log.i("generateSecurityParameters", "viewDurat.\t" +
          "assetInfo.getToken_viewDuration()\t=" + asset.getToken_viewDuration());
      Log.i("generateSecurityParameters", "playBackD.\t" +
          "assetInfo.getToken_playbackDuration =" + asset.getToken_playbackDuration());
      Log.i("generateSecurityParameters",
            "fed \t\tassetInfo.getToken_fed()\t\t\t=" + asset.getToken_fed());

      // Each missing asset field is replaced with a fixed default: account "domain01", hfecm "00",
      // token type "3", and empty strings for expiration, view duration, playback duration and
      // fed. For example, an asset with no token type yields tokenType "3". The channel id has no
      // default.
      String account =
          asset.getToken_account() != null ? asset.getToken_account() : "domain01";
      String assetId = asset.getChannel_id();
      String ip = generator.getToken_ip();
      // The port is kept as text in the config. Integer.parseInt throws NumberFormatException for
      // a non-numeric value such as "80a", so the method ends without returning a token.
      int port = Integer.parseInt(generator.getToken_port());
      String path = generator.getToken_path();
      String deviceId = agent.getUniqueDeviceIdentifier();
      String expiration = asset.getToken_expiration() != null ? asset.getToken_expiration() : "";
      String hfecm = asset.getToken_hfecm() != null ? asset.getToken_hfecm() : "00";
      String tokenType =
          asset.getToken_type_number() != null ? asset.getToken_type_number() : "3";

      String viewDurat = asset.getToken_viewDuration() != null ? asset.getToken_viewDuration() : "";
      String playBackD = asset.getToken_playbackDuration() != null ? asset.getToken_playbackDuration() : "";

      String fed2 = asset.getToken_fed() != null ? asset.getToken_fed() : "";


    /*
     * Show parameters to generate token
     */
      Log.i("generateSecurityParameters", "account \t=" + account);
      Log.i("generateSecurityParameters", "assetId\t=" + assetId);
      Log.i("generateSecurityParameters", "ip\t\t\t=" + ip);
      Log.i("generateSecurityParameters", "port\t\t=" + port);
      Log.i("generateSecurityParameters", "path\t\t=" + path);
      Log.i("generateSecurityParameters", "deviceId\t=" + deviceId);
      Log.i("generateSecurityParameters", "expiration =" + expiration);
      Log.i("generateSecurityParameters", "hfecm\t\t=***");
      Log.i("generateSecurityParameters", "tokenType\t=" + tokenType);
      Log.i("generateSecurityParameters", "viewDurat.\t=" + viewDurat);
      Log.i("generateSecurityParameters", "playBackD.\t=" + playBackD);
      Log.i("generateSecurityParameters", "fed \t\t=" + fed2);

      VGDrmTokenUtil tokenUtil = new VGDrmTokenUtil();
      // cmv is passed empty on every call from this method.
      String cmv = "";
      // create_token sends all fourteen inputs. create_json sends only ip, port, path, user,
      // account, device id and expiration, so the asset id, hfecm, type, durations and fed are
      // dropped for that type.
      if (generator_typeName.equals("create_token")) {
        token = tokenUtil.generateToken(storedUserName,
                                        //user name
                                        account, //Account name
                                        assetId, //asset id
                                        ip, //ip address
                                        port, //port
                                        path, //path
                                        deviceId, //device id
                                        expiration, //expire
                                        hfecm, // hfecm
                                        tokenType, //type
                                        viewDurat, //viewDuration
                                        playBackD, //playbackDuration
                                        fed2, //fed2
                                        cmv // cmv
        );
      } else if (generator_typeName.equals("create_json")) {
        token = tokenUtil.generateJsonTypeToken(ip,
                                        port,
                                        path,
                                        storedUserName,
                                        account,
                                        deviceId,
                                        expiration);
      } else {
        // Reached only when the token type is neither known value but a generator was still found
        // under the empty name.
        token=null;
      }
    }
    return token;
  }

  @Override
  public ActivationParams generateActivationParams(Context ctx,
                                                   VgConnectConfig config) {

    ActivationParams params = new ActivationParams();
    // Unlike the asset path, the token inputs other than ip, port, path and device id come from
    // saved settings or fixed literals, and no asset is involved.
    final String storedUserName = StoredParameters.getParam(ctx, "ConfigurationUserName");
    final String storedDomainAccount = StoredParameters.getParam(ctx, "ConfigurationDomainAccount");
    final String storedViewing = StoredParameters.getParam(ctx, "ConfigurationViewing");
    final String storedPlayback = StoredParameters.getParam(ctx, "Configurationplayback");
    final String storedFed = StoredParameters.getParam(ctx, "ConfigurationFed");

    Log.i("generateActivationParams", "storedUserName:      " + storedUserName);
    Log.i("generateActivationParams", "storedDomainAccount: " + storedDomainAccount);
    Log.i("generateActivationParams", "storedViewing:       " + storedViewing);
    Log.i("generateActivationParams", "storedPlayback:      " + storedPlayback);
    Log.i("generateActivationParams", "storedFed:           " + storedFed);


    String activationType = config.activation_params.getChosen_type();
    String generatorName = "";

    VgConnectConfig.ActivationParams.ActAuthenticationType.AuthenticationType
        authenticationType =
        config.activation_params.act_authentication_type
            .getAuthenticationTypeByName(activationType);
    String generator_typeName = authenticationType.getToken_tokenType();

    Log.i("generateActivationParams", "generator_typeName: " + generator_typeName);
    // Only "create_token" and "create_json" select the "token" generator here. The generator is dereferenced below
    // without a null check, so a missing generator throws NullPointerException.
    if (generator_typeName.equals("create_token") || generator_typeName.equals("create_json")) {
      generatorName = "token";
    }
    VgConnectConfig.TokenGenerators.Generator generator = null;
    generator = config.token_generators.getGeneratorByName(generatorName);
    VGDrmController agent = VGDrmFactory.getInstance().getVGDrmController();

    VGDrmTokenUtil tokenUtil = new VGDrmTokenUtil();
    // The asset id, expiration, hfecm, type and cmv are fixed literals here; the type is "0",
    // while the asset path defaults to "3". The saved values are passed as read, with no null
    // defaults applied.
    String token = tokenUtil.generateToken(storedUserName,
                                           //user name
                                           storedDomainAccount, //Account name
                                           "1409", //asset id
                                           generator.getToken_ip(), //ip address
                                           Integer.parseInt(generator.getToken_port()), //port
                                           generator.getToken_path(), //path
                                           agent.getUniqueDeviceIdentifier(), //device id
                                           "", //expire
                                           "00", // hfecm
                                           "0", //type
                                           storedViewing, //viewDuration
                                           storedPlayback, //playbackDuration
                                           storedFed, //fed2
                                           "" // cmv
    );
    // The authentication type's name has to be decimal text such as "1", because it is parsed into
    // the integer sent as the authentication type. Other text throws NumberFormatException.
    params.setAuthenticationType(Integer.parseInt(authenticationType.getName()));
    Log.i("generateActivationParams", "setAuthenticationType(1): " + Integer.parseInt(authenticationType.getName()));

    params.setUserName(storedUserName);

    Log.i("generateActivationParams", "setUserName(sample_user): " + authenticationType.getAct_user_name());


    params.setSecurityParameters(token);
    // Only the token's length is logged, as in "[120 chars]", never the token text.
    Log.i("generateActivationParams", "setSecurityParameters: "
        + (token == null ? "null" : "[" + token.length() + " chars]"));

    // Only a reason equal to NDS_VGCN_REASON_NEW_DEVICE maps to a new-device activation; every
    // other reason becomes a repair.
    params.setReason(config.activation_params.getAct_reason()
                         .equals(VgConnectConfig.ActReasonTypes.NDS_VGCN_REASON_NEW_DEVICE)
                     ? VGDrmController.VGDrmActivationReason.VGDRM_ACTIVATION_REASON_NEW_DEVICE
                     : VGDrmController.VGDrmActivationReason
                         .VGDRM_ACTIVATION_REASON_REPAIR_DEVICE);

    params.setDeviceName(config.activation_params.getAct_device_name());

    Log.i("generateActivationParams", "setDeviceName(SampleDevice): " +
        config.activation_params.getAct_device_name());

    // Likewise, only NDS_VGCN_ACTIVATION_TYPE_NORMAL gives a normal activation, and any other type
    // gives a guest activation.
    params.setActivationType(config.activation_params.getAct_type()
                                 .equals(VgConnectConfig.ActivationTypes.NDS_VGCN_ACTIVATION_TYPE_NORMAL)
                             ? VGDrmController.VGDrmActivationType.VGDRM_ACTIVATION_TYPE_NORMAL
                             : VGDrmController.VGDrmActivationType.VGDRM_ACTIVATION_TYPE_GUEST);

    return params;
  }

}
