-- Small seed data for the stand-in business server (see schema.sql).
insert into missu_users (user_uid, user_id, user_mail, user_psw, nickname, user_sex, latest_login_time, what_s_up) values
 ('10001', 1, 'alice@mail.example', '111111', 'Alice', '0', 0, 'hello'),
 ('10002', 2, 'bob@mail.example', '222222', 'Bob', '1', 0, null),
 ('10003', 3, 'carol@mail.example', '333333', 'Carol', '0', 0, null);

insert into missu_roster (user_uid, friend_user_uid) values ('10001', '10002'), ('10002', '10001');

insert into missu_friendreq (user_uid, friend_user_uid, be_desc, be_time) values ('10003', '10001', 'Hi, I am Carol', 1700000000000);

insert into missu_offline_history (user_uid, friend_user_uid, msg_type, msg_content, history_time2) values
 ('10002', '10001', 0, 'Are you there?', 1700000001000);

insert into missu_users_binary (user_uid, res_type, res_file_name, res_size, create_time) values
 ('10001', 0, 'p_10001_a.jpg', 1000, '2024-01-01 10:00:00'),
 ('10001', 0, 'p_10001_b.jpg', 1000, '2024-01-02 10:00:00');

insert into missu_gifts (gift_ident, gift_name, price, res_drawable_id, res_dialogue, is_valid) values
 ('1_1', 'Rose', 10, 'gifts_1_1', 'A rose for you', 1),
 ('1_11', 'Cake', 50, 'gifts_1_11', 'Sweet!', 1),
 ('1_21', 'Car', 500, 'gifts_1_21', 'Let us ride', 1),
 ('1_31', 'Old gift', 5, 'gifts_1_31', null, 0);

insert into missu_gifts_mine (user_uid, from_user_uid, get_time2, gift_ident) values
 ('10001', '10002', 1700000002000, '1_1'),
 ('10001', '10002', 1700000003000, '1_1'),
 ('10001', '10002', 1700000004000, '1_11');

insert into token_user_token (user_uid, current_token_count) values ('10001', 120), ('10002', 30);
