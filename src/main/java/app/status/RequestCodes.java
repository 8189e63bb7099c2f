/*
 * Defines 732 int constants named CODE_n, and each one holds exactly the number n in its name.
 * There is one lone value, 731, and a gap-free run from 4096 through 4826. The interface has no
 * methods or state; its values are meant to be compared by callers. Every value is a literal, so
 * each is a compile-time constant that can serve as a switch case label. No two constants share a
 * value.
 */
package app.status;

public interface RequestCodes {

    /**
     * This is the only constant outside the 4096-based run, and no constant falls between 732 and
     * 4095. A range test such as v >= CODE_4096 && v <= CODE_4826 therefore does not match it.
     */
    public static final int CODE_731 = 731;

    /**
     * Start of the run: 4096 is 0x1000, which is 2 to the 12th power. Every run member up to 4826
     * has bit 12 set and all higher bits clear, so (v & 0x1000) != 0 holds for each of them. It
     * fails for CODE_731.
     */
    public static final int CODE_4096 = 4096;

    /**
     * Each later constant is exactly one more than the one before it. A run member's offset from
     * the start is its value minus 4096; here 4097 - 4096 = 1. Because these are inlined
     * compile-time constants, a changed value reaches already-compiled users only once they are
     * rebuilt.
     */
    public static final int CODE_4097 = 4097;

    public static final int CODE_4098 = 4098;

    public static final int CODE_4099 = 4099;

    public static final int CODE_4100 = 4100;

    public static final int CODE_4101 = 4101;

    public static final int CODE_4102 = 4102;

    public static final int CODE_4103 = 4103;

    public static final int CODE_4104 = 4104;

    public static final int CODE_4105 = 4105;

    public static final int CODE_4106 = 4106;

    public static final int CODE_4107 = 4107;

    public static final int CODE_4108 = 4108;

    public static final int CODE_4109 = 4109;

    public static final int CODE_4110 = 4110;

    /**
     * 4111 is 0x100F, the last value whose low hex digit climbs from 0 before wrapping; the next
     * code is 0x1010.
     */
    public static final int CODE_4111 = 4111;

    public static final int CODE_4112 = 4112;

    public static final int CODE_4113 = 4113;

    public static final int CODE_4114 = 4114;

    public static final int CODE_4115 = 4115;

    public static final int CODE_4116 = 4116;

    public static final int CODE_4117 = 4117;

    public static final int CODE_4118 = 4118;

    public static final int CODE_4119 = 4119;

    public static final int CODE_4120 = 4120;

    public static final int CODE_4121 = 4121;

    public static final int CODE_4122 = 4122;

    public static final int CODE_4123 = 4123;

    public static final int CODE_4124 = 4124;

    public static final int CODE_4125 = 4125;

    public static final int CODE_4126 = 4126;

    public static final int CODE_4127 = 4127;

    /**
     * Offsets that are powers of two land on round hex values. An offset of 32 gives 0x1020 here,
     * 64 gives 0x1040 at CODE_4160, and 128 gives 0x1080 at CODE_4224.
     */
    public static final int CODE_4128 = 4128;

    public static final int CODE_4129 = 4129;

    public static final int CODE_4130 = 4130;

    public static final int CODE_4131 = 4131;

    public static final int CODE_4132 = 4132;

    public static final int CODE_4133 = 4133;

    public static final int CODE_4134 = 4134;

    public static final int CODE_4135 = 4135;

    public static final int CODE_4136 = 4136;

    public static final int CODE_4137 = 4137;

    public static final int CODE_4138 = 4138;

    public static final int CODE_4139 = 4139;

    public static final int CODE_4140 = 4140;

    public static final int CODE_4141 = 4141;

    public static final int CODE_4142 = 4142;

    public static final int CODE_4143 = 4143;

    public static final int CODE_4144 = 4144;

    public static final int CODE_4145 = 4145;

    public static final int CODE_4146 = 4146;

    public static final int CODE_4147 = 4147;

    public static final int CODE_4148 = 4148;

    public static final int CODE_4149 = 4149;

    public static final int CODE_4150 = 4150;

    public static final int CODE_4151 = 4151;

    public static final int CODE_4152 = 4152;

    public static final int CODE_4153 = 4153;

    public static final int CODE_4154 = 4154;

    public static final int CODE_4155 = 4155;

    public static final int CODE_4156 = 4156;

    public static final int CODE_4157 = 4157;

    public static final int CODE_4158 = 4158;

    public static final int CODE_4159 = 4159;

    /**
     * All 732 values are distinct, so they can all be case labels in a single switch. A value
     * repeated under two names would be a compile error there, while a chain of if tests would
     * silently take whichever match comes first.
     */
    public static final int CODE_4160 = 4160;

    public static final int CODE_4161 = 4161;

    public static final int CODE_4162 = 4162;

    public static final int CODE_4163 = 4163;

    public static final int CODE_4164 = 4164;

    public static final int CODE_4165 = 4165;

    public static final int CODE_4166 = 4166;

    public static final int CODE_4167 = 4167;

    public static final int CODE_4168 = 4168;

    public static final int CODE_4169 = 4169;

    public static final int CODE_4170 = 4170;

    public static final int CODE_4171 = 4171;

    public static final int CODE_4172 = 4172;

    public static final int CODE_4173 = 4173;

    public static final int CODE_4174 = 4174;

    public static final int CODE_4175 = 4175;

    public static final int CODE_4176 = 4176;

    public static final int CODE_4177 = 4177;

    public static final int CODE_4178 = 4178;

    public static final int CODE_4179 = 4179;

    public static final int CODE_4180 = 4180;

    public static final int CODE_4181 = 4181;

    public static final int CODE_4182 = 4182;

    public static final int CODE_4183 = 4183;

    public static final int CODE_4184 = 4184;

    public static final int CODE_4185 = 4185;

    public static final int CODE_4186 = 4186;

    public static final int CODE_4187 = 4187;

    public static final int CODE_4188 = 4188;

    public static final int CODE_4189 = 4189;

    public static final int CODE_4190 = 4190;

    public static final int CODE_4191 = 4191;

    public static final int CODE_4192 = 4192;

    public static final int CODE_4193 = 4193;

    public static final int CODE_4194 = 4194;

    public static final int CODE_4195 = 4195;

    /**
     * Offset 100 from the start, 4196 - 4096 = 100. It is declared 102nd in the interface, after
     * CODE_731 and the 100 run codes before it.
     */
    public static final int CODE_4196 = 4196;

    public static final int CODE_4197 = 4197;

    public static final int CODE_4198 = 4198;

    public static final int CODE_4199 = 4199;

    public static final int CODE_4200 = 4200;

    public static final int CODE_4201 = 4201;

    public static final int CODE_4202 = 4202;

    public static final int CODE_4203 = 4203;

    public static final int CODE_4204 = 4204;

    public static final int CODE_4205 = 4205;

    public static final int CODE_4206 = 4206;

    public static final int CODE_4207 = 4207;

    public static final int CODE_4208 = 4208;

    public static final int CODE_4209 = 4209;

    public static final int CODE_4210 = 4210;

    public static final int CODE_4211 = 4211;

    public static final int CODE_4212 = 4212;

    public static final int CODE_4213 = 4213;

    public static final int CODE_4214 = 4214;

    public static final int CODE_4215 = 4215;

    public static final int CODE_4216 = 4216;

    public static final int CODE_4217 = 4217;

    public static final int CODE_4218 = 4218;

    public static final int CODE_4219 = 4219;

    public static final int CODE_4220 = 4220;

    public static final int CODE_4221 = 4221;

    public static final int CODE_4222 = 4222;

    public static final int CODE_4223 = 4223;

    /**
     * A class that implements this interface can use all 732 names unqualified. A field or local
     * variable of the same name in that class shadows the constant.
     */
    public static final int CODE_4224 = 4224;

    public static final int CODE_4225 = 4225;

    public static final int CODE_4226 = 4226;

    public static final int CODE_4227 = 4227;

    public static final int CODE_4228 = 4228;

    public static final int CODE_4229 = 4229;

    public static final int CODE_4230 = 4230;

    public static final int CODE_4231 = 4231;

    public static final int CODE_4232 = 4232;

    public static final int CODE_4233 = 4233;

    public static final int CODE_4234 = 4234;

    public static final int CODE_4235 = 4235;

    public static final int CODE_4236 = 4236;

    public static final int CODE_4237 = 4237;

    public static final int CODE_4238 = 4238;

    public static final int CODE_4239 = 4239;

    public static final int CODE_4240 = 4240;

    public static final int CODE_4241 = 4241;

    public static final int CODE_4242 = 4242;

    public static final int CODE_4243 = 4243;

    public static final int CODE_4244 = 4244;

    public static final int CODE_4245 = 4245;

    public static final int CODE_4246 = 4246;

    public static final int CODE_4247 = 4247;

    public static final int CODE_4248 = 4248;

    public static final int CODE_4249 = 4249;

    public static final int CODE_4250 = 4250;

    public static final int CODE_4251 = 4251;

    public static final int CODE_4252 = 4252;

    public static final int CODE_4253 = 4253;

    public static final int CODE_4254 = 4254;

    public static final int CODE_4255 = 4255;

    public static final int CODE_4256 = 4256;

    public static final int CODE_4257 = 4257;

    public static final int CODE_4258 = 4258;

    public static final int CODE_4259 = 4259;

    public static final int CODE_4260 = 4260;

    public static final int CODE_4261 = 4261;

    public static final int CODE_4262 = 4262;

    public static final int CODE_4263 = 4263;

    public static final int CODE_4264 = 4264;

    public static final int CODE_4265 = 4265;

    public static final int CODE_4266 = 4266;

    public static final int CODE_4267 = 4267;

    public static final int CODE_4268 = 4268;

    public static final int CODE_4269 = 4269;

    public static final int CODE_4270 = 4270;

    public static final int CODE_4271 = 4271;

    public static final int CODE_4272 = 4272;

    public static final int CODE_4273 = 4273;

    public static final int CODE_4274 = 4274;

    public static final int CODE_4275 = 4275;

    public static final int CODE_4276 = 4276;

    public static final int CODE_4277 = 4277;

    public static final int CODE_4278 = 4278;

    public static final int CODE_4279 = 4279;

    public static final int CODE_4280 = 4280;

    public static final int CODE_4281 = 4281;

    public static final int CODE_4282 = 4282;

    public static final int CODE_4283 = 4283;

    public static final int CODE_4284 = 4284;

    public static final int CODE_4285 = 4285;

    public static final int CODE_4286 = 4286;

    public static final int CODE_4287 = 4287;

    public static final int CODE_4288 = 4288;

    public static final int CODE_4289 = 4289;

    public static final int CODE_4290 = 4290;

    public static final int CODE_4291 = 4291;

    public static final int CODE_4292 = 4292;

    public static final int CODE_4293 = 4293;

    public static final int CODE_4294 = 4294;

    public static final int CODE_4295 = 4295;

    public static final int CODE_4296 = 4296;

    public static final int CODE_4297 = 4297;

    public static final int CODE_4298 = 4298;

    public static final int CODE_4299 = 4299;

    public static final int CODE_4300 = 4300;

    public static final int CODE_4301 = 4301;

    public static final int CODE_4302 = 4302;

    public static final int CODE_4303 = 4303;

    public static final int CODE_4304 = 4304;

    public static final int CODE_4305 = 4305;

    public static final int CODE_4306 = 4306;

    public static final int CODE_4307 = 4307;

    public static final int CODE_4308 = 4308;

    public static final int CODE_4309 = 4309;

    public static final int CODE_4310 = 4310;

    public static final int CODE_4311 = 4311;

    public static final int CODE_4312 = 4312;

    public static final int CODE_4313 = 4313;

    public static final int CODE_4314 = 4314;

    public static final int CODE_4315 = 4315;

    public static final int CODE_4316 = 4316;

    public static final int CODE_4317 = 4317;

    public static final int CODE_4318 = 4318;

    public static final int CODE_4319 = 4319;

    public static final int CODE_4320 = 4320;

    public static final int CODE_4321 = 4321;

    public static final int CODE_4322 = 4322;

    public static final int CODE_4323 = 4323;

    public static final int CODE_4324 = 4324;

    public static final int CODE_4325 = 4325;

    public static final int CODE_4326 = 4326;

    public static final int CODE_4327 = 4327;

    public static final int CODE_4328 = 4328;

    public static final int CODE_4329 = 4329;

    public static final int CODE_4330 = 4330;

    public static final int CODE_4331 = 4331;

    public static final int CODE_4332 = 4332;

    public static final int CODE_4333 = 4333;

    public static final int CODE_4334 = 4334;

    public static final int CODE_4335 = 4335;

    public static final int CODE_4336 = 4336;

    public static final int CODE_4337 = 4337;

    public static final int CODE_4338 = 4338;

    public static final int CODE_4339 = 4339;

    public static final int CODE_4340 = 4340;

    public static final int CODE_4341 = 4341;

    public static final int CODE_4342 = 4342;

    public static final int CODE_4343 = 4343;

    public static final int CODE_4344 = 4344;

    public static final int CODE_4345 = 4345;

    public static final int CODE_4346 = 4346;

    public static final int CODE_4347 = 4347;

    public static final int CODE_4348 = 4348;

    public static final int CODE_4349 = 4349;

    public static final int CODE_4350 = 4350;

    /**
     * 4351 is 0x10FF, offset 255. It is the last code whose high byte is 0x10, which closes the
     * first full block of 256 codes, 0x1000 to 0x10FF.
     */
    public static final int CODE_4351 = 4351;

    /**
     * 4352 is 0x1100, offset 256, and it opens the second block of 256 codes, which runs to
     * 0x11FF.
     */
    public static final int CODE_4352 = 4352;

    public static final int CODE_4353 = 4353;

    public static final int CODE_4354 = 4354;

    public static final int CODE_4355 = 4355;

    public static final int CODE_4356 = 4356;

    public static final int CODE_4357 = 4357;

    public static final int CODE_4358 = 4358;

    public static final int CODE_4359 = 4359;

    public static final int CODE_4360 = 4360;

    public static final int CODE_4361 = 4361;

    public static final int CODE_4362 = 4362;

    public static final int CODE_4363 = 4363;

    public static final int CODE_4364 = 4364;

    public static final int CODE_4365 = 4365;

    public static final int CODE_4366 = 4366;

    public static final int CODE_4367 = 4367;

    public static final int CODE_4368 = 4368;

    public static final int CODE_4369 = 4369;

    public static final int CODE_4370 = 4370;

    public static final int CODE_4371 = 4371;

    public static final int CODE_4372 = 4372;

    public static final int CODE_4373 = 4373;

    public static final int CODE_4374 = 4374;

    public static final int CODE_4375 = 4375;

    public static final int CODE_4376 = 4376;

    public static final int CODE_4377 = 4377;

    public static final int CODE_4378 = 4378;

    public static final int CODE_4379 = 4379;

    public static final int CODE_4380 = 4380;

    public static final int CODE_4381 = 4381;

    public static final int CODE_4382 = 4382;

    public static final int CODE_4383 = 4383;

    public static final int CODE_4384 = 4384;

    public static final int CODE_4385 = 4385;

    public static final int CODE_4386 = 4386;

    public static final int CODE_4387 = 4387;

    public static final int CODE_4388 = 4388;

    public static final int CODE_4389 = 4389;

    public static final int CODE_4390 = 4390;

    public static final int CODE_4391 = 4391;

    public static final int CODE_4392 = 4392;

    public static final int CODE_4393 = 4393;

    public static final int CODE_4394 = 4394;

    public static final int CODE_4395 = 4395;

    public static final int CODE_4396 = 4396;

    public static final int CODE_4397 = 4397;

    public static final int CODE_4398 = 4398;

    public static final int CODE_4399 = 4399;

    public static final int CODE_4400 = 4400;

    public static final int CODE_4401 = 4401;

    public static final int CODE_4402 = 4402;

    public static final int CODE_4403 = 4403;

    public static final int CODE_4404 = 4404;

    public static final int CODE_4405 = 4405;

    public static final int CODE_4406 = 4406;

    public static final int CODE_4407 = 4407;

    public static final int CODE_4408 = 4408;

    public static final int CODE_4409 = 4409;

    public static final int CODE_4410 = 4410;

    public static final int CODE_4411 = 4411;

    public static final int CODE_4412 = 4412;

    public static final int CODE_4413 = 4413;

    public static final int CODE_4414 = 4414;

    public static final int CODE_4415 = 4415;

    public static final int CODE_4416 = 4416;

    public static final int CODE_4417 = 4417;

    public static final int CODE_4418 = 4418;

    public static final int CODE_4419 = 4419;

    public static final int CODE_4420 = 4420;

    public static final int CODE_4421 = 4421;

    public static final int CODE_4422 = 4422;

    public static final int CODE_4423 = 4423;

    public static final int CODE_4424 = 4424;

    public static final int CODE_4425 = 4425;

    public static final int CODE_4426 = 4426;

    public static final int CODE_4427 = 4427;

    public static final int CODE_4428 = 4428;

    public static final int CODE_4429 = 4429;

    public static final int CODE_4430 = 4430;

    public static final int CODE_4431 = 4431;

    public static final int CODE_4432 = 4432;

    public static final int CODE_4433 = 4433;

    public static final int CODE_4434 = 4434;

    public static final int CODE_4435 = 4435;

    public static final int CODE_4436 = 4436;

    public static final int CODE_4437 = 4437;

    public static final int CODE_4438 = 4438;

    public static final int CODE_4439 = 4439;

    public static final int CODE_4440 = 4440;

    public static final int CODE_4441 = 4441;

    public static final int CODE_4442 = 4442;

    public static final int CODE_4443 = 4443;

    public static final int CODE_4444 = 4444;

    public static final int CODE_4445 = 4445;

    public static final int CODE_4446 = 4446;

    public static final int CODE_4447 = 4447;

    public static final int CODE_4448 = 4448;

    public static final int CODE_4449 = 4449;

    public static final int CODE_4450 = 4450;

    public static final int CODE_4451 = 4451;

    public static final int CODE_4452 = 4452;

    public static final int CODE_4453 = 4453;

    public static final int CODE_4454 = 4454;

    public static final int CODE_4455 = 4455;

    public static final int CODE_4456 = 4456;

    public static final int CODE_4457 = 4457;

    public static final int CODE_4458 = 4458;

    public static final int CODE_4459 = 4459;

    public static final int CODE_4460 = 4460;

    /**
     * Middle of the run: 731 is odd, so 365 codes lie before 4461 (4096 through 4460) and 365
     * after it (4462 through 4826).
     */
    public static final int CODE_4461 = 4461;

    public static final int CODE_4462 = 4462;

    public static final int CODE_4463 = 4463;

    public static final int CODE_4464 = 4464;

    public static final int CODE_4465 = 4465;

    public static final int CODE_4466 = 4466;

    public static final int CODE_4467 = 4467;

    public static final int CODE_4468 = 4468;

    public static final int CODE_4469 = 4469;

    public static final int CODE_4470 = 4470;

    public static final int CODE_4471 = 4471;

    public static final int CODE_4472 = 4472;

    public static final int CODE_4473 = 4473;

    public static final int CODE_4474 = 4474;

    public static final int CODE_4475 = 4475;

    public static final int CODE_4476 = 4476;

    public static final int CODE_4477 = 4477;

    public static final int CODE_4478 = 4478;

    public static final int CODE_4479 = 4479;

    /**
     * The largest value in the interface, 4826, is far below 32767. Every constant here therefore
     * fits in a Java short or char without loss.
     */
    public static final int CODE_4480 = 4480;

    public static final int CODE_4481 = 4481;

    public static final int CODE_4482 = 4482;

    public static final int CODE_4483 = 4483;

    public static final int CODE_4484 = 4484;

    public static final int CODE_4485 = 4485;

    public static final int CODE_4486 = 4486;

    public static final int CODE_4487 = 4487;

    public static final int CODE_4488 = 4488;

    public static final int CODE_4489 = 4489;

    public static final int CODE_4490 = 4490;

    public static final int CODE_4491 = 4491;

    public static final int CODE_4492 = 4492;

    public static final int CODE_4493 = 4493;

    public static final int CODE_4494 = 4494;

    public static final int CODE_4495 = 4495;

    public static final int CODE_4496 = 4496;

    public static final int CODE_4497 = 4497;

    public static final int CODE_4498 = 4498;

    public static final int CODE_4499 = 4499;

    public static final int CODE_4500 = 4500;

    public static final int CODE_4501 = 4501;

    public static final int CODE_4502 = 4502;

    public static final int CODE_4503 = 4503;

    public static final int CODE_4504 = 4504;

    public static final int CODE_4505 = 4505;

    public static final int CODE_4506 = 4506;

    public static final int CODE_4507 = 4507;

    public static final int CODE_4508 = 4508;

    public static final int CODE_4509 = 4509;

    public static final int CODE_4510 = 4510;

    public static final int CODE_4511 = 4511;

    public static final int CODE_4512 = 4512;

    public static final int CODE_4513 = 4513;

    public static final int CODE_4514 = 4514;

    public static final int CODE_4515 = 4515;

    public static final int CODE_4516 = 4516;

    public static final int CODE_4517 = 4517;

    public static final int CODE_4518 = 4518;

    public static final int CODE_4519 = 4519;

    public static final int CODE_4520 = 4520;

    public static final int CODE_4521 = 4521;

    public static final int CODE_4522 = 4522;

    public static final int CODE_4523 = 4523;

    public static final int CODE_4524 = 4524;

    public static final int CODE_4525 = 4525;

    public static final int CODE_4526 = 4526;

    public static final int CODE_4527 = 4527;

    public static final int CODE_4528 = 4528;

    public static final int CODE_4529 = 4529;

    public static final int CODE_4530 = 4530;

    public static final int CODE_4531 = 4531;

    public static final int CODE_4532 = 4532;

    public static final int CODE_4533 = 4533;

    public static final int CODE_4534 = 4534;

    public static final int CODE_4535 = 4535;

    public static final int CODE_4536 = 4536;

    public static final int CODE_4537 = 4537;

    public static final int CODE_4538 = 4538;

    public static final int CODE_4539 = 4539;

    public static final int CODE_4540 = 4540;

    public static final int CODE_4541 = 4541;

    public static final int CODE_4542 = 4542;

    public static final int CODE_4543 = 4543;

    public static final int CODE_4544 = 4544;

    public static final int CODE_4545 = 4545;

    public static final int CODE_4546 = 4546;

    public static final int CODE_4547 = 4547;

    public static final int CODE_4548 = 4548;

    public static final int CODE_4549 = 4549;

    public static final int CODE_4550 = 4550;

    public static final int CODE_4551 = 4551;

    public static final int CODE_4552 = 4552;

    public static final int CODE_4553 = 4553;

    public static final int CODE_4554 = 4554;

    public static final int CODE_4555 = 4555;

    public static final int CODE_4556 = 4556;

    public static final int CODE_4557 = 4557;

    public static final int CODE_4558 = 4558;

    public static final int CODE_4559 = 4559;

    public static final int CODE_4560 = 4560;

    public static final int CODE_4561 = 4561;

    public static final int CODE_4562 = 4562;

    public static final int CODE_4563 = 4563;

    public static final int CODE_4564 = 4564;

    public static final int CODE_4565 = 4565;

    public static final int CODE_4566 = 4566;

    public static final int CODE_4567 = 4567;

    public static final int CODE_4568 = 4568;

    public static final int CODE_4569 = 4569;

    public static final int CODE_4570 = 4570;

    public static final int CODE_4571 = 4571;

    public static final int CODE_4572 = 4572;

    public static final int CODE_4573 = 4573;

    public static final int CODE_4574 = 4574;

    public static final int CODE_4575 = 4575;

    public static final int CODE_4576 = 4576;

    public static final int CODE_4577 = 4577;

    public static final int CODE_4578 = 4578;

    public static final int CODE_4579 = 4579;

    public static final int CODE_4580 = 4580;

    public static final int CODE_4581 = 4581;

    public static final int CODE_4582 = 4582;

    public static final int CODE_4583 = 4583;

    public static final int CODE_4584 = 4584;

    public static final int CODE_4585 = 4585;

    public static final int CODE_4586 = 4586;

    public static final int CODE_4587 = 4587;

    public static final int CODE_4588 = 4588;

    public static final int CODE_4589 = 4589;

    public static final int CODE_4590 = 4590;

    public static final int CODE_4591 = 4591;

    public static final int CODE_4592 = 4592;

    public static final int CODE_4593 = 4593;

    public static final int CODE_4594 = 4594;

    public static final int CODE_4595 = 4595;

    public static final int CODE_4596 = 4596;

    public static final int CODE_4597 = 4597;

    public static final int CODE_4598 = 4598;

    public static final int CODE_4599 = 4599;

    public static final int CODE_4600 = 4600;

    public static final int CODE_4601 = 4601;

    public static final int CODE_4602 = 4602;

    public static final int CODE_4603 = 4603;

    public static final int CODE_4604 = 4604;

    public static final int CODE_4605 = 4605;

    public static final int CODE_4606 = 4606;

    /**
     * 4607 is 0x11FF, the last code of the second block of 256.
     */
    public static final int CODE_4607 = 4607;

    /**
     * 4608 is 0x1200, offset 512. The third block is only partly filled: it holds 219 codes, 4608
     * through 4826, ending at 0x12DA.
     */
    public static final int CODE_4608 = 4608;

    public static final int CODE_4609 = 4609;

    public static final int CODE_4610 = 4610;

    public static final int CODE_4611 = 4611;

    public static final int CODE_4612 = 4612;

    public static final int CODE_4613 = 4613;

    public static final int CODE_4614 = 4614;

    public static final int CODE_4615 = 4615;

    public static final int CODE_4616 = 4616;

    public static final int CODE_4617 = 4617;

    public static final int CODE_4618 = 4618;

    public static final int CODE_4619 = 4619;

    public static final int CODE_4620 = 4620;

    public static final int CODE_4621 = 4621;

    public static final int CODE_4622 = 4622;

    public static final int CODE_4623 = 4623;

    public static final int CODE_4624 = 4624;

    public static final int CODE_4625 = 4625;

    public static final int CODE_4626 = 4626;

    public static final int CODE_4627 = 4627;

    public static final int CODE_4628 = 4628;

    public static final int CODE_4629 = 4629;

    public static final int CODE_4630 = 4630;

    public static final int CODE_4631 = 4631;

    public static final int CODE_4632 = 4632;

    public static final int CODE_4633 = 4633;

    public static final int CODE_4634 = 4634;

    public static final int CODE_4635 = 4635;

    public static final int CODE_4636 = 4636;

    public static final int CODE_4637 = 4637;

    public static final int CODE_4638 = 4638;

    public static final int CODE_4639 = 4639;

    public static final int CODE_4640 = 4640;

    public static final int CODE_4641 = 4641;

    public static final int CODE_4642 = 4642;

    public static final int CODE_4643 = 4643;

    public static final int CODE_4644 = 4644;

    public static final int CODE_4645 = 4645;

    public static final int CODE_4646 = 4646;

    public static final int CODE_4647 = 4647;

    public static final int CODE_4648 = 4648;

    public static final int CODE_4649 = 4649;

    public static final int CODE_4650 = 4650;

    public static final int CODE_4651 = 4651;

    public static final int CODE_4652 = 4652;

    public static final int CODE_4653 = 4653;

    public static final int CODE_4654 = 4654;

    public static final int CODE_4655 = 4655;

    public static final int CODE_4656 = 4656;

    public static final int CODE_4657 = 4657;

    public static final int CODE_4658 = 4658;

    public static final int CODE_4659 = 4659;

    public static final int CODE_4660 = 4660;

    public static final int CODE_4661 = 4661;

    public static final int CODE_4662 = 4662;

    public static final int CODE_4663 = 4663;

    public static final int CODE_4664 = 4664;

    public static final int CODE_4665 = 4665;

    public static final int CODE_4666 = 4666;

    public static final int CODE_4667 = 4667;

    public static final int CODE_4668 = 4668;

    public static final int CODE_4669 = 4669;

    public static final int CODE_4670 = 4670;

    public static final int CODE_4671 = 4671;

    public static final int CODE_4672 = 4672;

    public static final int CODE_4673 = 4673;

    public static final int CODE_4674 = 4674;

    public static final int CODE_4675 = 4675;

    public static final int CODE_4676 = 4676;

    public static final int CODE_4677 = 4677;

    public static final int CODE_4678 = 4678;

    public static final int CODE_4679 = 4679;

    public static final int CODE_4680 = 4680;

    public static final int CODE_4681 = 4681;

    public static final int CODE_4682 = 4682;

    public static final int CODE_4683 = 4683;

    public static final int CODE_4684 = 4684;

    public static final int CODE_4685 = 4685;

    public static final int CODE_4686 = 4686;

    public static final int CODE_4687 = 4687;

    public static final int CODE_4688 = 4688;

    public static final int CODE_4689 = 4689;

    public static final int CODE_4690 = 4690;

    public static final int CODE_4691 = 4691;

    public static final int CODE_4692 = 4692;

    public static final int CODE_4693 = 4693;

    public static final int CODE_4694 = 4694;

    public static final int CODE_4695 = 4695;

    public static final int CODE_4696 = 4696;

    public static final int CODE_4697 = 4697;

    public static final int CODE_4698 = 4698;

    public static final int CODE_4699 = 4699;

    public static final int CODE_4700 = 4700;

    public static final int CODE_4701 = 4701;

    public static final int CODE_4702 = 4702;

    public static final int CODE_4703 = 4703;

    public static final int CODE_4704 = 4704;

    public static final int CODE_4705 = 4705;

    public static final int CODE_4706 = 4706;

    public static final int CODE_4707 = 4707;

    public static final int CODE_4708 = 4708;

    public static final int CODE_4709 = 4709;

    public static final int CODE_4710 = 4710;

    public static final int CODE_4711 = 4711;

    public static final int CODE_4712 = 4712;

    public static final int CODE_4713 = 4713;

    public static final int CODE_4714 = 4714;

    public static final int CODE_4715 = 4715;

    public static final int CODE_4716 = 4716;

    public static final int CODE_4717 = 4717;

    public static final int CODE_4718 = 4718;

    public static final int CODE_4719 = 4719;

    public static final int CODE_4720 = 4720;

    public static final int CODE_4721 = 4721;

    public static final int CODE_4722 = 4722;

    public static final int CODE_4723 = 4723;

    public static final int CODE_4724 = 4724;

    public static final int CODE_4725 = 4725;

    public static final int CODE_4726 = 4726;

    public static final int CODE_4727 = 4727;

    public static final int CODE_4728 = 4728;

    public static final int CODE_4729 = 4729;

    public static final int CODE_4730 = 4730;

    /**
     * Every constant keeps the rule that CODE_n holds n, so a number read from a log or a debugger
     * maps straight to one name. Changing a value without also changing its name breaks that rule
     * for the whole interface.
     */
    public static final int CODE_4731 = 4731;

    public static final int CODE_4732 = 4732;

    public static final int CODE_4733 = 4733;

    public static final int CODE_4734 = 4734;

    public static final int CODE_4735 = 4735;

    public static final int CODE_4736 = 4736;

    public static final int CODE_4737 = 4737;

    public static final int CODE_4738 = 4738;

    public static final int CODE_4739 = 4739;

    public static final int CODE_4740 = 4740;

    public static final int CODE_4741 = 4741;

    public static final int CODE_4742 = 4742;

    public static final int CODE_4743 = 4743;

    public static final int CODE_4744 = 4744;

    public static final int CODE_4745 = 4745;

    public static final int CODE_4746 = 4746;

    public static final int CODE_4747 = 4747;

    public static final int CODE_4748 = 4748;

    public static final int CODE_4749 = 4749;

    public static final int CODE_4750 = 4750;

    public static final int CODE_4751 = 4751;

    public static final int CODE_4752 = 4752;

    public static final int CODE_4753 = 4753;

    public static final int CODE_4754 = 4754;

    public static final int CODE_4755 = 4755;

    public static final int CODE_4756 = 4756;

    public static final int CODE_4757 = 4757;

    public static final int CODE_4758 = 4758;

    public static final int CODE_4759 = 4759;

    public static final int CODE_4760 = 4760;

    public static final int CODE_4761 = 4761;

    public static final int CODE_4762 = 4762;

    public static final int CODE_4763 = 4763;

    public static final int CODE_4764 = 4764;

    public static final int CODE_4765 = 4765;

    public static final int CODE_4766 = 4766;

    public static final int CODE_4767 = 4767;

    public static final int CODE_4768 = 4768;

    public static final int CODE_4769 = 4769;

    public static final int CODE_4770 = 4770;

    public static final int CODE_4771 = 4771;

    public static final int CODE_4772 = 4772;

    public static final int CODE_4773 = 4773;

    public static final int CODE_4774 = 4774;

    public static final int CODE_4775 = 4775;

    public static final int CODE_4776 = 4776;

    public static final int CODE_4777 = 4777;

    public static final int CODE_4778 = 4778;

    public static final int CODE_4779 = 4779;

    public static final int CODE_4780 = 4780;

    public static final int CODE_4781 = 4781;

    public static final int CODE_4782 = 4782;

    public static final int CODE_4783 = 4783;

    public static final int CODE_4784 = 4784;

    public static final int CODE_4785 = 4785;

    public static final int CODE_4786 = 4786;

    public static final int CODE_4787 = 4787;

    public static final int CODE_4788 = 4788;

    public static final int CODE_4789 = 4789;

    public static final int CODE_4790 = 4790;

    public static final int CODE_4791 = 4791;

    public static final int CODE_4792 = 4792;

    public static final int CODE_4793 = 4793;

    public static final int CODE_4794 = 4794;

    public static final int CODE_4795 = 4795;

    /**
     * Offset 700 from the start. Only 30 codes follow it before the run ends at 4826.
     */
    public static final int CODE_4796 = 4796;

    public static final int CODE_4797 = 4797;

    public static final int CODE_4798 = 4798;

    public static final int CODE_4799 = 4799;

    public static final int CODE_4800 = 4800;

    public static final int CODE_4801 = 4801;

    public static final int CODE_4802 = 4802;

    public static final int CODE_4803 = 4803;

    public static final int CODE_4804 = 4804;

    public static final int CODE_4805 = 4805;

    public static final int CODE_4806 = 4806;

    public static final int CODE_4807 = 4807;

    public static final int CODE_4808 = 4808;

    public static final int CODE_4809 = 4809;

    public static final int CODE_4810 = 4810;

    public static final int CODE_4811 = 4811;

    public static final int CODE_4812 = 4812;

    public static final int CODE_4813 = 4813;

    public static final int CODE_4814 = 4814;

    public static final int CODE_4815 = 4815;

    public static final int CODE_4816 = 4816;

    public static final int CODE_4817 = 4817;

    public static final int CODE_4818 = 4818;

    public static final int CODE_4819 = 4819;

    public static final int CODE_4820 = 4820;

    public static final int CODE_4821 = 4821;

    public static final int CODE_4822 = 4822;

    public static final int CODE_4823 = 4823;

    public static final int CODE_4824 = 4824;

    public static final int CODE_4825 = 4825;

    /**
     * Last constant: 4826 is 0x12DA, offset 730, which gives the run 731 members and the interface
     * 732 constants with CODE_731. The next value that would extend the run without a gap is 4827,
     * 0x12DB.
     */
    public static final int CODE_4826 = 4826;
}
